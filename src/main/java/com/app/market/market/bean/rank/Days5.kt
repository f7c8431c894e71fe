/*
 * Defines the five-day rank variant of Rise, with its type key Days5, the five-day label and the
 * FIVE_DAYS symbol tag.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R

open class Days5 : Rise() {
    override val typeString: String get() {
        return "Days5"
    }

    @Composable
    override fun showString(): String {
        return stringResource(R.string.chart_view_resolution_five_day)
    }


    @Composable
    override fun getRiseTitleString(): String {
        // Joins the five-day label and the change-percent label with no separator between them.
        return stringResource(R.string.chart_view_resolution_five_day) + stringResource(R.string.chart_change_pct)
    }

    override fun symbolTags(): String {
        return "FIVE_DAYS"
    }
}
