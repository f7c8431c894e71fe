/*
 * Holds a column-content lambda that adds 16 dp of space, then a position info card whose four
 * texts come from string resources through a private mapping helper.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R

internal object PositionHelperUISingletons {
    /**
     * The description is two tip resources joined by " - ", and all of the strings are resolved
     * again on each composition.
     */
    val lambda1: @Composable ColumnScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
        showPositionInfoCard(
            title = stringResource(R.string.diluted_cost_price),
            description = stringResource(R.string.diluted_cost_price_tips1) + " - " + stringResource(R.string.diluted_cost_price_tips2),
            tag1 = stringResource(R.string.diluted_cost_price_tips3),
            tag2 = stringResource(R.string.diluted_cost_price_tips4)
        )
    }
}

/**
 * Only renames the arguments: description becomes valueText, tag1 becomes valueSummary and tag2
 * becomes footnote.
 */
@Composable
private fun showPositionInfoCard(title: String, description: String, tag1: String, tag2: String) =
    PositionInfoCard(title = title, valueText = description, valueSummary = tag1, footnote = tag2)
