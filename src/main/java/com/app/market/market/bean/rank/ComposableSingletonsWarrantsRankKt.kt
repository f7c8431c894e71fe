/*
 * Holds fixed composable lambdas that draw a warrants rank table: header lambdas take no data and
 * show a label, while row lambdas read a FeaturedRankList and format one number. Because each
 * lambda is a val on an object, it is created once and the same instance is reused on every
 * recomposition.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.toDisplayPercent
import com.app.base.utils.kt.toDisplayText
import com.app.ui.theme.labelFontFamily
import com.app.ui.theme.labelStyle
import com.app.ui.theme.numberFontFamily
import com.app.ui.theme.numberStyle

internal object ComposableSingletonsWarrantsRankKt {
    /**
     * Header cell for the first column: the index label, start-aligned and coloured with
     * getAppColors().icText.
     */
    val lambda1: @Composable BoxScope.() -> Unit = {
        TableTextCell(Modifier, stringResource(R.string.market_index), TextAlign.Start, color = getAppColors().icText)
    }
    val lambda2: @Composable BoxScope.() -> Unit = { GirdTableCell.TitleRank() }
    val lambda3: @Composable BoxScope.() -> Unit = { GirdTableCell.TradeTitleCell(stringResource(R.string.market_new_price)) }
    /**
     * Row cell: effGearing as plain text rounded to scale 2, in the number style.
     */
    val lambda4: @Composable BoxScope.(FeaturedRankList) -> Unit = { Text( text = it.effGearing.toDisplayText(scale = 2),style = numberStyle(numberFontFamily)) }
    /**
     * Column headers use labelStyle, while row values use numberStyle.
     */
    val lambda5: @Composable BoxScope.() -> Unit = { Text(stringResource(R.string.market_nameCode),style = labelStyle(labelFontFamily)) }
    val lambda6: @Composable BoxScope.() -> Unit = { Text(stringResource(R.string.market_newestPrice),style = labelStyle(labelFontFamily)) }
    val lambda7: @Composable BoxScope.() -> Unit = { Text(stringResource(R.string.quotation_gearing),style = labelStyle(labelFontFamily)) }
    /**
     * Row cell: unlike lambda4, this shows gearing through toDisplayPercent with showSign set to
     * false.
     */
    val lambda8: @Composable BoxScope.(FeaturedRankList) -> Unit = { Text(it.gearing.toDisplayPercent(showSign = false),style = numberStyle(numberFontFamily)) }

}
