/*
 * Defines the one-day rank variant of Rise, with its type key, its display labels and the INTRADAY
 * symbol tag.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R

open class Days : Rise() {
    override val typeString: String get() {
        return "Days"
    }
    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_runk_days)
    }


    @Composable
    override fun getRiseTitleString(): String {
        return stringResource(R.string.chart_change_pct)
    }

    /**
     * Returns the tag string as written; Days5 returns FIVE_DAYS instead.
     */
    override fun symbolTags(): String {
        return "INTRADAY"
    }
}
