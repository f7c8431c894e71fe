/*
 * Provides the column content for the real-time rank list as plain Kotlin lambdas. The first three
 * show localized header labels for name/code, newest price and change percent, all in the app font
 * style. The fourth renders a row's change percent as single-line auto-sized text capped at 16sp,
 * falls back to orDefault when the value is null, and colours it from the raw value.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.percentFromString
import com.app.ui.StockColor
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.textStyleFor
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

/**
 * Header label for the first column.
 */
internal val realTimeRankLambda1: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.market_nameCode),
        style = textStyleFor(appFontFamily())
    )
}

/**
 * Header label for the price column.
 */
internal val realTimeRankLambda2: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.market_newestPrice),
        style = textStyleFor(appFontFamily())
    )
}

/**
 * Header for the column that the fourth lambda fills with coloured percentages.
 */
internal val realTimeRankLambda3: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.chart_change_pct),
        style = textStyleFor(appFontFamily())
    )
}

// Change percent of the row, coloured by its sign.
internal val realTimeRankLambda4: @Composable BoxScope.(FeaturedRankList) -> Unit = { data ->
    val changePercent = data.getChangePercent()
    AutoSizeText(
        text = changePercent?.percentFromString().orDefault(),
        maxTextSize = 16.sp,
        maxLines = 1,
        style = baseTextStyle().copy(color = StockColor.colorForValue(data.getChangePercent()))
    )
}
