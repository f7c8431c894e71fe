/*
 * Renders a fixed label inside a full-width pill with 4.dp rounded corners. The clip comes before
 * the background so the fill takes the rounded shape, and the padding after it insets the text.
 * The colours are inverted, with a textTextH2 fill under textTextReverse1 text, and bodyStyle is
 * copied so that only its colour changes.
 */
package com.app.ui.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.resolveColor

@Composable
internal fun renderContent() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(
                color = resolveColor(AppColor.colors.textTextH2)
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "提示浮窗",
            style = bodyStyle.copy(color = resolveColor(AppColor.colors.textTextReverse1)),
        )
    }
}
