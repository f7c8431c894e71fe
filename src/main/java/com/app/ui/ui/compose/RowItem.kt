/*
 * Lays out a row of fixed 44dp height with a left slot and a right slot. After an 8dp gap, the two
 * slots split the remaining width 1:2. rowWithTitle fills the left slot with a bold title and
 * passes the right slot and the divider flag through to rowItem unchanged.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import com.app.ui.theme.boldStyle
import com.app.ui.theme.titleFont
import com.app.ui.ui.kit.Divider

@Composable
fun rowItem(
    modifier: Modifier = Modifier,
    left: @Composable () -> Unit,
    showDivider: Boolean = false,
    right: @Composable () -> Unit,
) {
    Row(
        modifier = modifier.height(44.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // fillMaxHeight gives the column the full 44dp, so Arrangement.Center can center the left
        // content vertically.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) { left() }
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier
                .weight(2f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box has weight 1, so it takes whatever height the divider leaves. This keeps the
            // divider at the bottom and centers the right content in the space above it.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) { right() }
            if (showDivider) Divider()
        }
    }
}

@Composable
fun rowWithTitle(title: String, showDivider: Boolean = false, right: @Composable () -> Unit) = rowItem(
    left = { Text(title, style = boldStyle(titleFont())) }, showDivider = showDivider, right = right
)
