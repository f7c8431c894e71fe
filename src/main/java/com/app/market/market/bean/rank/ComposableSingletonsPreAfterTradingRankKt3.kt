/*
 * Header content for the pre-trading change-percentage column, using the shared header style.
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
 * Label comes from market_PreTradingChangePct; it pairs with the data cell that reads the
 * TradingBefore change.
 */
internal val `lambda_3`: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_PreTradingChangePct),
        style = textStyle(fontFamily())
    )
}
