/*
 * Composable cells for a rank table, each run inside a BoxScope. The three no-argument lambdas are
 * header cells that show fixed string resources in labelStyle with the app font family. The fourth
 * takes a FeaturedRankList row from its caller and shows that row's lastDpsRatiottm value.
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
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.labelStyle
import com.app.ui.theme.scaledStyle
import com.app.ui.theme.valueStyle
import com.app.ui.ui.compose.autoSizeText.autoSizeText

internal val HighYieldRankLambda1: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_nameCode),
        style = labelStyle(appFontFamily())
    )
}

internal val HighYieldRankLambda2: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_newestPrice),
        style = labelStyle(appFontFamily())
    )
}

internal val HighYieldRankLambda3: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_highDividendTTM),
        style = labelStyle(appFontFamily())
    )
}

/**
 * The safe call skips percentFromString when lastDpsRatiottm is null and passes null to
 * displayText. showSign is set to false here, while the MABreakRankKt value cell uses the default.
 * The text starts at 16sp and is held to one line.
 */
internal val HighYieldRankLambda4: @Composable BoxScope.(FeaturedRankList) -> Unit = { item ->
    autoSizeText(
        text = displayText(item.lastDpsRatiottm?.percentFromString(showSign = false)),
        fontSize = 16.sp,
        maxLines = 1,
        style = scaledStyle(valueStyle())
    )
}
