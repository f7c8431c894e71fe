package com.app.ui.ui.optionchain

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.app.ui.ui.compose.fillParent
import com.app.ui.ui.compose.getHorizontalPadding

// Row whose children are laid out right to left.
@Composable
fun RtlRow(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // Overriding LocalLayoutDirection makes Arrangement.Start resolve to the right edge, so the
    // first child sits rightmost; the override reaches every composable inside content, so nested
    // text and padding mirror too.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/**
 * Header chips, summary, detail chips, then the table stacked top-down; the table's Box fills the
 * remaining space.
 */
@Composable
fun OptionChainContent(
    uiState: OptionChainVM.State,
    symbol: String,
    eventAction: OptionChainVM.EventAction,
    currentPrice: MutableState<String?>,
    onClick: (Option) -> Unit,
    onDoubleClick: (OptionItem) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = getHorizontalPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(40.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Header and detail items are added to the LazyRow's own scope, so they scroll
                // horizontally and compose lazily.
                addHeaderRowItems(uiState, eventAction, this)
            }
            // Weighted spacer takes the leftover width so the header chips stay at the start;
            // weight is only valid here because this Row provides RowScope.
            Spacer(modifier = Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.height(8.dp))
        optionSummaryRow(uiState.optionSummary, symbol)

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            addDetailRowItems(uiState, eventAction, this)
        }
        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier.fillParent(),
            contentAlignment = Alignment.TopStart
        ) {
            // currentPrice is passed as MutableState so the table can read and update the shared
            // value.
            ShowOptionChainTable(uiState, currentPrice, onClick, onDoubleClick)
        }
    }
}
