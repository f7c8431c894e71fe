/*
 * Defines a BreakRank with type "BreakFall20", tag "BREAK_DOWN_20D" and ascending list order; its
 * label formats the market_runk_fall_through_day string with 20.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort

open class BreakFall20():BreakRank() {

    override val typeString: String
        get() = "BreakFall20"

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_runk_fall_through_day, 20)
    }

    override fun symbolTags(): String {
        return "BREAK_DOWN_20D"
    }

    override val listSort: ListSort.ASC
        get() = ListSort.ASC
}
