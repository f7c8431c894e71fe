/*
 * HighLow variant for the HISTORIC_HIGH tag. Like MonthlyHigh it sorts descending, differing only
 * in tag, label and type string, and all other behavior is inherited.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.ui.bean.ListSort

open class NewHigh : HighLow() {

    override fun symbolTags(): String {
        return "HISTORIC_HIGH"
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_runk_new_high)
    }

    override val listSort: ListSort get() {
        return ListSort.DESC
    }

    override val typeString: String get() {
        return "NewHigh"
    }
}
