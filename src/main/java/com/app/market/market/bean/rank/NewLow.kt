/*
 * HighLow variant for the HISTORIC_LOW tag. Like MonthlyLow it sorts ascending, differing only in
 * tag, label and type string, and all other behavior is inherited.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.ui.bean.ListSort

open class NewLow : HighLow() {
    override fun symbolTags(): String {
        return "HISTORIC_LOW"
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_runk_new_low)
    }

    override val listSort: ListSort get() {
        return ListSort.ASC
    }

    override val typeString: String get() {
        return "NewLow"
    }

}
