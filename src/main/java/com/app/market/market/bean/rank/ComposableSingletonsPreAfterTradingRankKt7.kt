/*
 * Header content for the after-trading change-percentage column, using the same header style as
 * the others.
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
 * Label comes from market_AfterTradingChangePct; it pairs with the data cell that reads the
 * TradingAfter change.
 */
internal val `lambda_7`: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_AfterTradingChangePct),
        style = textStyle(fontFamily())
    )
}
