/*
 * The tab row holds no selection state of its own. A tap only reports the tapped index through
 * onSelect, and the highlight moves only after the caller passes the new selectedIndex back in.
 * Each tab's enabled state is computed again from its item on every recomposition.
 */
package com.app.chart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.click

/**
 * A row of single-choice tabs: the selected one on the item background; a tab that is not
 * enabled is dimmed and ignores taps. A tap on an enabled tab selects it, then calls onClick.
 */
@Composable
fun <T> RadioRow(
    items: List<T>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    enabled: (T) -> Boolean,
    itemContent: @Composable (T) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        items.forEachIndexed { index, item ->
            val itemEnabled = enabled(item)
            // RoundedCornerShape(50) is 50 percent of the corner size, so the highlighted
            // background has fully rounded pill ends.
            Box(
                modifier = Modifier
                    .background(
                        if (index == selectedIndex) colorResource(AppColor.current.itemBackground()) else Color.Transparent,
                        RoundedCornerShape(50),
                    )
                    .alpha(if (itemEnabled) 1f else 0.4f)
                    .click {
                        // A disabled tab still receives the tap, but this check makes it do
                        // nothing. On an enabled tab onSelect runs before onClick, and both run
                        // even when the tab is already selected.
                        if (itemEnabled) {
                            onSelect(index)
                            onClick()
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                itemContent(item)
            }
        }
    }
}
