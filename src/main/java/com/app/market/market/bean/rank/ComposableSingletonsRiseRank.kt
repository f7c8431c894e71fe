/*
 * Supplies two header labels for the rise rank list, each a localized string styled with the app
 * font family.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.textStyleFor

/**
 * Uses the same name/code string as the real-time list's first header.
 */
internal val riseRankLambda1: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.market_nameCode),
        style = textStyleFor(appFontFamily())
    )
}

/**
 * Header label for the newest-price column.
 */
internal val riseRankLambda2: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.market_newestPrice),
        style = textStyleFor(appFontFamily())
    )
}
