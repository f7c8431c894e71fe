/*
 * Renders the turnover rank list's first column header as a localized text label.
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
 * Uses the same string resource and style as the other lists' name/code headers.
 */
internal val turnoverRankFirstColumnHeader: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.market_nameCode),
        style = textStyleFor(appFontFamily())
    )
}
