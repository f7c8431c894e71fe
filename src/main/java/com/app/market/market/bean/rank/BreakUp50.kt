/*
 * Ranks items under the BREAK_UP_50D tag using BreakRank's layout, titled with a day count of 50,
 * with the change-percent sort starting descending.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort

class BreakUp50 : BreakRank() {

    override fun symbolTags(): String = "BREAK_UP_50D"

    override val typeString: String get() = "BreakUp50"

    @Composable
    override fun showString() =
        stringResource(id = R.string.market_runk_rise_through_day, 50)

    override val listSort: ListSort get() = ListSort.DESC

}
