package com.app.base.bean.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.base.interfaces.IShowName

/**
 * Four trading-session choices, each exposing a numeric sessionCode, a sessionType string and a
 * localized label read through stringResource, so showString must run inside composition. The
 * codes 1, 2, 3 and 99 are distinct, which lets findTradingSessionChoose map a code back to
 * exactly one object.
 */
sealed class TradingSessionType: IShowName {
    @Composable
    abstract override fun showString(): String

    /**
     * Must stay unique across subclasses, because findTradingSessionChoose returns the first
     * object whose code matches.
     */
    abstract val sessionCode: Int

    /**
     * "NORMAL", "PRE" or "POST" for the intraday, before and after sessions.
     */
    abstract val sessionType: String

    data object IntraDay : TradingSessionType() {

        override val sessionCode: Int
            get() = 2

        override val sessionType: String
            get() = "NORMAL"

        @Composable
        override fun showString(): String {
            return stringResource(R.string.chart_trading)
        }
    }

    data object TradingBefore : TradingSessionType() {

        override val sessionCode: Int
            get() = 1

        override val sessionType: String
            get() = "PRE"

        @Composable
        override fun showString(): String {
            return stringResource(R.string.chart_before_trading)
        }
    }

    data object TradingAfter : TradingSessionType() {

        override val sessionCode: Int
            get() = 3

        override val sessionType: String
            get() = "POST"

        @Composable
        override fun showString(): String {
            return stringResource(R.string.chart_after_trading)
        }
    }

    data object AllTime : TradingSessionType() {

        override val sessionCode: Int
            get() = 99

        override val sessionType: String
            get() = ""

        @Composable
        override fun showString(): String {
            return stringResource(R.string.chart_all_day)
        }
    }
}
