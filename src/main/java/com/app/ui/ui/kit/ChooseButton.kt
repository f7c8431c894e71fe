/*
 * ChooseButton is a two-option toggle that lays out two ChoiceItem cells in a rounded row,
 * highlights the cell whose index equals selected, and reports taps as 0 or 1. ChoiceItem draws
 * one centred label and passes taps through the imported lastClickTime check, so a tap within 200
 * ms of an earlier accepted tap is dropped. The toggle holds no selection state of its own, so the
 * caller must feed the reported index back in as selected for the highlight to move.
 */
package com.app.ui.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.normalStyle
import com.app.ui.theme.primaryContentColor
import com.app.ui.theme.resolveColor
import com.app.ui.theme.secondaryContentColor
import com.app.ui.theme.selectedStyle
import com.app.ui.ui.compose.lastClickTime

@Composable
fun ChooseButton(modifier: Modifier, left: String, right: String, selected: Int, onClick: (Int) -> Unit) {
    Row(
        modifier = modifier
            .height(28.dp)
            .width(IntrinsicSize.Max)
            .background(AppColor.colors.primaryContentColor, RoundedCornerShape(8.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Padding comes before background, so the 6.dp highlight sits 2.dp inside the 8.dp outer
        // rounding.
        ChoiceItem(
            modifier = Modifier
                .padding(2.dp)
                .weight(1F)
                .align(Alignment.CenterVertically)
                .background(
                    if (selected == 0) AppColor.colors.secondaryContentColor else Color.Transparent,
                    RoundedCornerShape(6.dp)
                ),
            selected = selected,
            msg = left,
            index = 0,
            onClick = {
                onClick(0)
            }
        )

        ChoiceItem(
            modifier = Modifier
                .padding(2.dp)
                .weight(1F)
                .align(Alignment.CenterVertically)
                .background(
                    if (selected == 1) AppColor.colors.secondaryContentColor else Color.Transparent,
                    RoundedCornerShape(6.dp)
                ),
            selected = selected,
            msg = right,
            index = 1,
            onClick = {
                onClick(1)
            }
        )
    }
}

@Composable
fun ChoiceItem(
    modifier: Modifier = Modifier,
    selected: Int = 0,
    msg: String,
    index: Int = 0,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxHeight()
            .padding(horizontal = 16.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
            ) {
                // Ignores clicks that come within 200 ms of the previous accepted one
                val currentTimeMillis = System.currentTimeMillis()
                // Example: an accepted tap at 1000 ms sets lastClickTime to 1000, a tap at 1150
                // fails 950 >= 1000 and is dropped, and one at 1200 passes. lastClickTime changes
                // only on accepted taps, so rapid tapping does not keep extending the window.
                if (currentTimeMillis - 200 >= lastClickTime) {
                    onClick()
                    lastClickTime = currentTimeMillis
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            msg,
            modifier = Modifier.align(Alignment.Center),
            color = if (selected == index) resolveColor(AppColor.colors.textTextH1) else resolveColor(AppColor.colors.textTextH2),
            textAlign = TextAlign.Center,
            style = if (selected == index) selectedStyle else normalStyle,
        )
    }
}
