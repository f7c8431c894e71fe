/*
 * HighLow variant for the MONTHLY_HIGH tag that fixes listSort to descending and supplies its own
 * label and type string. The rest of its behavior is inherited from HighLow.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.ui.bean.ListSort

open class MonthlyHigh : HighLow() {
    override fun symbolTags(): String {
        return "MONTHLY_HIGH"
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_runk_monthly_high)
    }


    override val listSort: ListSort get() {
        return ListSort.DESC
    }

    override val typeString: String get() {
        return "MonthlyHigh"
    }
}
