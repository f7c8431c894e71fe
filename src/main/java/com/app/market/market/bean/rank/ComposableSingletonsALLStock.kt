/*
 * Holds ready-made composable lambdas for a ranking list: two draw a row's change-percent cell
 * from a FeaturedRankList, and three draw header labels from string resources. Each is built once
 * with composableLambdaInstance and kept in an object property, so every use shares the same
 * instance. The casts show the call shape: a BoxScope, plus the row data for cells, followed by
 * the Composer and the Int change flags that Compose passes to composable lambdas.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.orEmptyText
import com.app.base.utils.kt.percentFromString
import com.app.ui.StockColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.labelFont
import com.app.ui.theme.labelStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

/*
列表项与表头的可组合 lambda 单例
 */
object ComposableSingletonsALLStock {
    /**
     * Calls percentFromString only when getChangePercent is non-null. A null skips the formatting,
     * and orEmptyText supplies the text. The color is chosen from the raw change-percent value,
     * not the formatted string, and maxLines = 1 holds the 16.sp text to a single line.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function4<BoxScope, FeaturedRankList, Composer, Int, Unit> =
        composableLambdaInstance(-1835213764, false) @Composable { _: BoxScope, data: FeaturedRankList ->
            AutoSizeText(
                text = data.getChangePercent()?.let { percentFromString(it) }.orEmptyText(),
                style = bodyStyle
                    .copy(color = StockColor.colorForValue(data.getChangePercent())),
                fontSize = 16.sp,
                maxLines = 1
            )


        } as Function4<BoxScope, FeaturedRankList, Composer, Int, Unit>


    /**
     * Builds the same change-percent cell as lambda_1 with the same null handling and color rule,
     * but under its own key, so it is a separate instance.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function4<BoxScope, FeaturedRankList, Composer, Int, Unit> =
        composableLambdaInstance(-219708169, false) @Composable { _: BoxScope, data: FeaturedRankList ->
            AutoSizeText(
                text = data.getChangePercent()?.let { percentFromString(it) }.orEmptyText(),
                style = bodyStyle.copy(
                    color = StockColor.colorForValue(data.getChangePercent())
                ),
                fontSize = 16.sp,
                maxLines = 1
            )
        } as Function4<BoxScope, FeaturedRankList, Composer, Int, Unit>


    /**
     * Header label for the name and code column, in the shared label style.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_3: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-1363744919, false) @Composable { _: BoxScope ->
            Text(
                text = stringResource(R.string.market_nameCode),
                style = labelStyle(labelFont)
            )
        } as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Header label for the newest-price column, styled like the other headers.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_4: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(696177578, false) @Composable { _: BoxScope ->
            Text(
                text = stringResource(R.string.market_newestPrice),
                style = labelStyle(labelFont)
            )
        } as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Header label for the change-percent column that sits above the cells drawn by lambda_1 and
     * lambda_2.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_5: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(-1538867221, false) @Composable { _: BoxScope ->
            Text(
                text = stringResource(id = R.string.chart_change_pct),
                style = labelStyle(labelFont)
            )
        } as Function3<BoxScope, Composer, Int, Unit>

}
