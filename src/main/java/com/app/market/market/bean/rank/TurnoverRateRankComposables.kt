/*
 * Provides header and cell lambdas for a turnover-rate ranking table; each header renders a
 * localized label in the medium text style, and the cell renders the row's rate in the number
 * style.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.formatPercent
import com.app.ui.theme.medium
import com.app.ui.theme.numberStyle
import com.app.ui.theme.regular
import com.app.ui.theme.textStyleOf
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

object TurnoverRateRankComposables {

    /**
     * Uses the same market_nameCode string and style as warrantsNameCodeHeader, so the two tables
     * label this column alike.
     */
    internal val nameCodeHeader: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.market_nameCode),
            style = textStyleOf(medium())
        )
    }

    internal val newestPriceHeader: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.market_newestPrice),
            style = textStyleOf(medium())
        )
    }

    internal val turnoverRateHeader: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.market_turnover_rate),
            style = textStyleOf(medium())
        )
    }

    /**
     * Formats turnoverRate as a percentage with no leading sign, on one line starting at 16sp,
     * matching the sizing of the turnover cell.
     */
    internal val turnoverRateCell: @Composable BoxScope.(FeaturedRankList) -> Unit = { data ->
        AutoSizeText(
            text = data.turnoverRate.formatPercent(showSign = false),
            fontSize = 16.sp,
            maxLines = 1,
            style = numberStyle(regular())
        )
    }
}
