/*
 * Defines the effGearing column header for a warrants ranking table, shown as a localized label in
 * the medium text style.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.ui.theme.medium
import com.app.ui.theme.textStyleOf

internal val warrantsEffGearingHeader: @Composable BoxScope.() -> Unit = {
    Text(
        text = stringResource(R.string.quotation_effGearing),
        style = textStyleOf(medium())
    )
}
