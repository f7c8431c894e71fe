/*
 * Header content for the pre/after-trading ranking table, showing the name/code label.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.fontFamily
import com.app.ui.theme.textStyle

/**
 * Uses the same resource and style as the name/code header in the market-cap table.
 */
internal val `lambda_1`: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_nameCode),
        style = textStyle(fontFamily())
    )
}
