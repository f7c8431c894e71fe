/*
 * Reusable Compose content for a market-cap ranking table: three header cells that show localized
 * labels in the themed text style, and one data cell that formats a row's market capitalisation.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.displayValue
import com.app.base.utils.kt.formatMarketCap
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.fontFamily
import com.app.ui.theme.styleOf
import com.app.ui.theme.textStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

/**
 * 市值排行榜的表头与数据单元格 Composable lambda。
 */
internal object ComposableSingletonsMarketRankKt {

    /**
     * Header cell for the name/code column, styled by passing the theme font family to textStyle.
     */
    internal val `lambda_1`: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.market_nameCode),
            style = textStyle(fontFamily())
        )
    }

    /**
     * Renders the same label resource with the same style as lambda_1, so either can be used as
     * the name/code header.
     */
    internal val `lambda_2`: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.market_nameCode),
            style = textStyle(fontFamily())
        )
    }

    /**
     * Header cell for the market-cap column, styled the same way as the other headers.
     */
    internal val `lambda_3`: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.market_marketCap),
            style = textStyle(fontFamily())
        )
    }

    /**
     * Row cell: the caller passes the row, which the body reads as it. A null marketCaptial skips
     * formatMarketCap through the safe call, so displayValue gets null; otherwise the value is
     * formatted with scale 2. The text starts at 16sp and is held to one line.
     */
    internal val `lambda_4`: @Composable BoxScope.(data: FeaturedRankList) -> Unit = {
        AutoSizeText(
            text = displayValue(it.marketCaptial?.formatMarketCap(scale = 2)),
            fontSize = 16.sp,
            maxLines = 1,
            style = styleOf(baseTextStyle())
        )
    }
}
