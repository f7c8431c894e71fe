/*
 * Counterpart of `YearHigh` that orders its `HighLow` list in ascending order and uses its own
 * type string, symbol tag and localized title.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort

open class YearLow : HighLow() {
    override val listSort: ListSort get() {
        return ListSort.ASC
    }

    override val typeString: String
        get() = "YearLow"

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_runk_year_low)
    }

    override fun symbolTags(): String {
        return "YEARLY_LOW"
    }
}
