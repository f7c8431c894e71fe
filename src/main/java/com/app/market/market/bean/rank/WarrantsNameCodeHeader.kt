/*
 * Defines the name-and-code column header for a warrants ranking table, with the same string and
 * style as TurnoverRateRankComposables.nameCodeHeader.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.medium
import com.app.ui.theme.textStyleOf

internal val warrantsNameCodeHeader: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.market_nameCode),
        style = textStyleOf(medium())
    )
}
