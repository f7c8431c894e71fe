/*
 * Ranking built on `HighLow` that orders its list in descending order and identifies itself with
 * fixed type and symbol-tag strings, shown under a localized title.
 */
package com.app.market.market.bean.rank

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.bean.ListSort

open class YearHigh : HighLow() {

    override val listSort: ListSort get() {
        return ListSort.DESC
    }

    override val typeString: String
        get() = "YearHigh"

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_runk_year_high)
    }

    override fun symbolTags(): String {
        return "YEARLY_HIGH"
    }
}
