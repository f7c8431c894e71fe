/*
 * Draws thin lines in the theme's divider color: a full-width horizontal rule that can be indented
 * and padded, and a full-height vertical rule. KitLine picks one of the two. Each line is an empty
 * Spacer whose size and background give the visible result.
 */
package com.app.ui.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.indented

@Composable
fun Divider(
    horizontalPadding: Dp = 0.dp,
    indent: Boolean = false,
) {
    // Modifier order matters here. The optional indent applies before fillMaxWidth. Padding comes
    // before background, so the colored line is inset by horizontalPadding on each side instead of
    // spanning the full width.
    Spacer(
        modifier = Modifier
            .then(
                if (indent)
                    Modifier.indented()
                else
                    Modifier
            )
            .fillMaxWidth()
            .height(0.5.dp)
            .padding(horizontal = horizontalPadding)
            .background(colorResource(AppColor.current.divider))
    )
}

@Composable
fun VerticalDivider() {
    // At 1dp, the vertical line is twice as thick as the 0.5dp horizontal Divider.
    Spacer(
        modifier = Modifier
            .fillMaxHeight()
            .width(1.dp)
            .background(colorResource(AppColor.current.divider))
    )
}

/**
 * A divider line: horizontal across the width, or vertical down the height.
 */
@Composable
fun KitLine(isHorizontal: Boolean = true) {
    // The horizontal case uses Divider's defaults, so it has no padding and no indent.
    if (isHorizontal) Divider() else VerticalDivider()
}
