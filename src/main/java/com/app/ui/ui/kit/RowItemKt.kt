/*
 * Draws fixed-height list rows that alternate their background by index and hold texts in two or
 * three columns. BaseRowItem gives the 32dp full-width striped row, and RowItemThree and
 * RowItemTwo pass it RowScope content so they can use weight.
 */
package com.app.ui.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.app.ui.theme.leftFont
import com.app.ui.theme.leftStyle
import com.app.ui.theme.rightFont
import com.app.ui.theme.rightStyle

/*
    -Base style RowItem component
 */
@Composable
fun BaseRowItem(
    index: Int,
    content: @Composable RowScope.() -> Unit
) {
    // Even indices (0, 2, 4) get a faint translucent black stripe and odd ones stay transparent; a
    // negative odd index gives -1 here, so it is also transparent.
    val color =
        if (index % 2 == 0) Color(0x05000000) else Color.Transparent

    Row(
        modifier = Modifier
            .height(32.dp)
            .fillMaxWidth()
            .background(color),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The caller's children run inside the Row, so they lay out left to right and can use
        // weight.
        content()
    }
}

/*
    -Row component with three texts displayed
 */
@Composable
fun RowItemThree(
    index: Int,
    rowItemThree: RowItemThree
) {
    BaseRowItem(index) {
        // All three boxes take weight 1f, so the row splits into equal thirds whatever the text
        // lengths.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = rowItemThree.left,
                style = leftStyle(leftFont())
            )
        }
        // The middle and right texts sit at the end of their thirds, so they line up on the right.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = rowItemThree.middle,
                style = rightStyle(rightFont())
            )
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = rowItemThree.right,
                style = rightStyle(rightFont())
            )
        }
    }
}

/*
    -Row component with two texts displayed
 */
@Composable
fun RowItemTwo(
    index: Int,
    rowItemTwo: RowItemTwo
) {
    BaseRowItem(index) {
        Text(
            text = rowItemTwo.left,
            style = leftStyle(leftFont())
        )
        // The spacer takes all the width the two texts leave, which pushes the right text to the
        // row's end.
        Spacer(Modifier.weight(1f))
        Text(
            text = rowItemTwo.right,
            style = rightStyle(rightFont())
        )
    }
}
