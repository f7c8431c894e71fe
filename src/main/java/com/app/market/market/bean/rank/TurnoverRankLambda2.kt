/*
 * Renders the turnover rank list's second column header as a localized text label.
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
 * Shows the shared newest-price string in the app font style.
 */
internal val turnoverRankSecondColumnHeader: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.market_newestPrice),
        style = textStyleFor(appFontFamily())
    )
}
