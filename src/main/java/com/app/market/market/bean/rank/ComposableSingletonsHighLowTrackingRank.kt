/*
 * Provides one change-percent cell and two header labels as composable lambda singletons for this
 * ranking list. Each is created once with composableLambdaInstance and stored in an object
 * property. The cell takes a BoxScope and a FeaturedRankList row, while the headers take only the
 * BoxScope. Both function types also carry the Composer and the Int change flags that Compose
 * supplies.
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
object ComposableSingletonsHighLowTrackingRank {
    /**
     * Formats the change percent only when it is non-null, and otherwise falls back to
     * orEmptyText. The color is taken from the unformatted value, and the 16.sp text is limited to
     * one line.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function4<BoxScope, FeaturedRankList, Composer, Int, Unit> = composableLambdaInstance(1248380911, false) @Composable { _: BoxScope, data: FeaturedRankList ->
        AutoSizeText(
            text = data.getChangePercent()?.let { percentFromString(it) }.orEmptyText(),
            style = bodyStyle
                .copy(color = StockColor.colorForValue(data.getChangePercent())),
            fontSize = 16.sp,
            maxLines = 1
        )
        // Ends the block explicitly with Unit, which matches the Unit return type that the
        // Function4 cast declares.
        Unit
    } as Function4<BoxScope, FeaturedRankList, Composer, Int, Unit>


    /**
     * Header label for the name and code column, in the shared label style.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(604909830, false) @Composable { _: BoxScope ->
            Text(
                text = stringResource(R.string.market_nameCode),
                style = labelStyle(labelFont)
            )
        } as Function3<BoxScope, Composer, Int, Unit>

    /**
     * Header label for the newest-price column, in the same label style.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_3: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(1702227719, false) @Composable { _: BoxScope ->
            Text(
                text = stringResource(R.string.market_newestPrice),
                style = labelStyle(labelFont)
            )
        } as Function3<BoxScope, Composer, Int, Unit>

}
