/*
 * Two trading-session choices, each pairing a short code ("2" for all hours, "N" for intraday)
 * with a localized label. Labels come from stringResource, so showString may only be called inside
 * composition.
 */
package com.app.base.bean.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.base.interfaces.IShowName

/**
 *
 * AllTime -> 交易時段：全部
 * IntraDay -> 交易時段：盤中
 */
sealed class TradingSession(val  type: String): IShowName {
    @Composable
    abstract override fun showString(): String

    /**全部時段*/
    data object AllTime: TradingSession("2") {
        @Composable
        override fun showString(): String {
            return stringResource(R.string.order_trading_all_time)
        }
    }

    /**盤中*/
    data object IntraDay: TradingSession("N") {
        @Composable
        override fun showString(): String {
            return stringResource(R.string.chart_trading)
        }
    }
}
