/*
 * Draws one tab label with an optional pill indicator beneath it, and styles both the text and the
 * indicator from the current AppColor theme according to the selected flag. Clicks pass through a
 * 200 ms throttle kept in the shared lastClickTime, so rapid taps on this or any other TabButton
 * writing that value are dropped.
 */
package com.app.ui.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.lastClickTime

@Composable
fun TabButton(
    text: String,
    selected: Boolean,
    showIndicator: Boolean = true,
    onClick: () -> Unit
) {
    // Padding is applied before clickable, so the 20 dp end gap that separates tabs does not react
    // to taps.
    Box(
        modifier = Modifier
            .height(44.dp)
            .padding(end = 20.dp)
            .wrapContentWidth()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // 200 毫秒内的重复点击被忽略
                val current = System.currentTimeMillis()
                // A tap counts only once 200 ms have passed: with lastClickTime at 1000, a tap at
                // 1150 gives 950 and is dropped, while one at 1200 gives 1000 and runs.
                if (current - 200 >= lastClickTime) {
                    onClick.invoke()
                    // This is updated only for accepted taps, so dropped taps do not extend the
                    // window.
                    lastClickTime = current
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = TextStyle(
                color = AppColor.current.run {
                    if (selected) selectedColorRes() else unselectedColorRes()
                }.colorResource(),
                fontSize = 16.sp,
                fontWeight = if (selected) {
                    FontWeight.W600
                } else {
                    FontWeight.W400
                },
                lineHeight = 22.sp
            )
        )
        // When the tab is unselected, the indicator is still drawn, only transparent, so switching
        // selection changes no layout.
        if (showIndicator) {
            Box(
                modifier = Modifier.align(Alignment.BottomCenter)
                    .size(width = 16.dp, height = 4.dp)
                    .background(
                        color = if (selected)
                            AppColor.current.indicatorColorRes().colorResource()
                        else
                            Color.Transparent,
                        shape = RoundedCornerShape(100)
                    )
            )
        }
    }
}
