/*
 * Builds small Compose icon buttons that differ in frame and in which icon they show, all with
 * ripple-free taps throttled by one rule. A tap counts only if the current time minus 200 ms is at
 * or after lastClickTime, and a counted tap runs its action and then stores its time with
 * recordClickTime. Each centers a 16 dp image in its box.
 */
package com.app.trade.trade.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.compose.lastClickTime

/**
 * Square 32 dp button with a 6 dp rounded border and a background, both colored from the current
 * AppColor theme; a tap within 200 ms of the last recorded one is dropped.
 */
@Composable
fun OrderIconButton(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    // Ignore the click if the last recorded one was less than 200 ms ago
                    if (currentTime - 200 >= lastClickTime()) {
                        onClick()
                        // Stored after onClick runs, so the window starts at this tap; e.g. with
                        // the last tap at 1000 ms, a tap at 1150 is dropped (950 < 1000) and one
                        // at 1200 is accepted.
                        recordClickTime(currentTime)
                    }
                }
            )
            .size(32.dp)
            .border(1.dp, colorResource(id = AppColor.current.borderRes), RoundedCornerShape(6.dp))
            .background(colorResource(id = AppColor.current.backgroundRes), RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.Center
    ) {
        composeImage(
            iconRes,
            modifier = Modifier.size(16.dp),
        )
    }
}

/**
 * Icon and tint follow enabled; when disabled it shows disabledIconRes and passes no tint color.
 */
@Composable
fun OrderActionIconButton(
    enabled: Boolean,
    @DrawableRes iconRes: Int,
    @DrawableRes disabledIconRes: Int,
    size: Dp = 24.dp,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = { 
                    val currentTime = System.currentTimeMillis()
                    // Ignore the click if the last recorded one was less than 200 ms ago
                    if (currentTime - 200 >= lastClickTime()) {
                        // A disabled tap calls nothing yet still records its time below, so it
                        // blocks any tap in the next 200 ms.
                        if (enabled) onClick()
                        recordClickTime(currentTime)
                    }
                }
            )
            .size(size)
            .clip(RoundedCornerShape(0.dp))
            .background(colorResource(id = AppColor.current.surfaceRes)),
        contentAlignment = Alignment.Center
    ) {
        composeImage(
            if (enabled) iconRes else disabledIconRes,
            modifier = Modifier.size(16.dp),
            color = if (enabled) colorResource(AppColor.current.iconColorRes) else null,
        )
    }
}

/**
 * Toggle-style icon button: selected only picks which icon is drawn, and onClick gets no state, so
 * the caller must flip selected itself.
 */
@Composable
fun OrderSelectIconButton(
    selected: Boolean,
    @DrawableRes selectedIconRes: Int,
    @DrawableRes unselectedIconRes: Int,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = MutableInteractionSource(),
                onClick = {
                    val currentTime = System.currentTimeMillis()
                    // Ignore the click if the last recorded one was less than 200 ms ago
                    if (currentTime - 200 >= lastClickTime()) {
                        onClick()
                        recordClickTime(currentTime)
                    }
                }
            )
            .size(24.dp),
        contentAlignment = Alignment.Center
    ) {
        // No border or background here, unlike the other buttons; the whole 24 dp box is the tap
        // target.
        composeImage(
            if (selected) selectedIconRes else unselectedIconRes,
            modifier = Modifier.size(16.dp),
        )
    }
}
