/*
 * HighLow variant for the MONTHLY_LOW tag that fixes listSort to ascending and supplies its own
 * label and type string. The rest of its behavior is inherited from HighLow.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.ui.bean.ListSort

open class MonthlyLow : HighLow() {
    override fun symbolTags(): String {
        return "MONTHLY_LOW"
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_runk_monthly_low)
    }


    override val listSort: ListSort get() {
        return ListSort.ASC
    }

    override val typeString: String get() {
        return "MonthlyLow"
    }

}
