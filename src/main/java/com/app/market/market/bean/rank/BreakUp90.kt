/*
 * Ranks items under the BREAK_UP_90D tag using BreakRank's layout, titled with a day count of 90,
 * with the change-percent sort starting descending.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort

class BreakUp90 : BreakRank() {

    override fun symbolTags(): String = "BREAK_UP_90D"

    override val typeString: String get() = "BreakUp90"

    @Composable
    override fun showString() =
        stringResource(id = R.string.market_runk_rise_through_day, 90)

    override val listSort: ListSort get() = ListSort.DESC

}
