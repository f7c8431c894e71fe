/*
 * Defines a BreakRank with type "BreakFall50", tag "BREAK_DOWN_50D" and ascending list order; its
 * label formats the market_runk_fall_through_day string with 50.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort

open class BreakFall50():BreakRank() {

    override val typeString: String
        get() = "BreakFall50"

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_runk_fall_through_day, 50)
    }

    override fun symbolTags(): String {
        return "BREAK_DOWN_50D"
    }

    override val listSort: ListSort.ASC
        get() = ListSort.ASC
}
