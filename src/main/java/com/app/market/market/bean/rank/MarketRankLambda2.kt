/*
 * Holds a single header cell for a BoxScope. It takes no row data and shows the market_newestPrice
 * string resource in labelStyle with the app font family.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.labelStyle

internal val MarketRankLambda2: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_newestPrice),
        style = labelStyle(appFontFamily())
    )
}
