/*
 * Composable cells for a rank table, each run inside a BoxScope. The first lambda takes a
 * FeaturedRankList row and shows its change percent, colored by StockColor. The other two take no
 * data and show fixed header strings in labelStyle.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.percentFromString
import com.app.base.utils.kt.displayText
import com.app.ui.StockColor
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.labelStyle
import com.app.ui.theme.valueStyle
import com.app.ui.ui.compose.autoSizeText.autoSizeText

/**
 * getChangePercent() is read twice, once for the text and once for the color. On null, the safe
 * call hands null to displayText, while colorForValue gets the null directly. Copying valueStyle()
 * swaps only the color and keeps the rest of that style.
 */
internal val MABreakRankLambda1: @Composable BoxScope.(FeaturedRankList) -> Unit = { item ->
    autoSizeText(
        text = displayText(item.getChangePercent()?.percentFromString()),
        fontSize = 16.sp,
        maxLines = 1,
        style = valueStyle().copy(
            color = StockColor.colorForValue(item.getChangePercent())
        )
    )
}

internal val MABreakRankLambda2: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_nameCode),
        style = labelStyle(appFontFamily())
    )
}

internal val MABreakRankLambda3: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_newestPrice),
        style = labelStyle(appFontFamily())
    )
}
