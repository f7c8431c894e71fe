/*
 * Data cell for the pre-trading change-percentage column, showing a row's formatted percentage
 * coloured according to its value.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.type.TradingSessionType
import com.app.base.utils.kt.displayValue
import com.app.base.utils.kt.formatPercent
import com.app.ui.StockColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

internal val `lambda_4`: @Composable BoxScope.(data: FeaturedRankList) -> Unit = {
    val changePercent = it.getChangePercent(TradingSessionType.TradingBefore)
    AutoSizeText(
        text = displayValue(changePercent?.formatPercent()),
        fontSize = 16.sp,
        maxLines = 1,
        style = baseTextStyle().copy(
            color = StockColor.colorForValue(changePercent)
        )
    )
}
