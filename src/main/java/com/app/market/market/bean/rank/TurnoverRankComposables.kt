/*
 * Supplies the column headers and the value cell for a turnover ranking table as composable
 * lambdas with a BoxScope receiver, so a table can place each one inside its own Box.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.formatTurnover
import com.app.base.utils.kt.toDisplayText
import com.app.ui.theme.medium
import com.app.ui.theme.numberStyle
import com.app.ui.theme.regular
import com.app.ui.theme.textStyleOf
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

object TurnoverRankComposables {

    /**
     * Exposes the top-level turnoverRankFirstColumnHeader lambda through this object, as the next
     * value does for turnoverRankSecondColumnHeader.
     */
    internal val firstColumnHeader: @Composable BoxScope.() -> Unit = turnoverRankFirstColumnHeader

    internal val secondColumnHeader: @Composable BoxScope.() -> Unit = turnoverRankSecondColumnHeader

    internal val turnoverHeader: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.quotation_turnover),
            style = textStyleOf(medium())
        )
    }

    /**
     * A null turnover skips formatTurnover and passes null on to toDisplayText, which decides the
     * shown text; other values are formatted with scale 2 and kept to one line, starting at 16sp.
     */
    internal val turnoverCell: @Composable BoxScope.(FeaturedRankList) -> Unit = { data ->
        val turnover = data.turnover
        AutoSizeText(
            text = turnover?.formatTurnover(scale = 2).toDisplayText(),
            fontSize = 16.sp,
            maxLines = 1,
            style = numberStyle(regular())
        )
    }
}
