/*
 * Rise variant that swaps in only its own tag, label, change-column title and type string. Ranking
 * rows, sorting and all other behavior come unchanged from Rise.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R

open class Min5 : Rise() {

    override fun symbolTags(): String {
        return "FIVE_MINUTES"
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_runk_min5)
    }

    @Composable
    override fun getRiseTitleString(): String {
        return stringResource(R.string.min5_chart_change_pct)
    }

    override val typeString: String get() {
        return "Min5"
    }

}
