/*
 * Draws a 16 dp settings icon tinted with the theme's icon color at full opacity. Tapping it opens
 * the quote settings screen, and a shared timestamp throttles repeated taps.
 */
package com.app.watch

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.lastClickTime

@Composable
fun BoxScope.drawSettingIcon(
    navController: Nav3Controller,
) {
    // The indication is null, so a tap shows no ripple or other visual feedback.
    Image(
        painterResource(R.drawable.ic_optional_setting),
        contentDescription = null,
        modifier = Modifier
            .size(16.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                // Ignore clicks within 200 ms of the previous one
                val now = System.currentTimeMillis()
                if (now - 200 >= lastClickTime) {
                    // lastClickTime is a top-level variable imported from another package, so any
                    // other code that updates it also gates this icon.
                    UserScreen.navigateToQuoteSetting(navController)
                    // The timestamp is set only after a navigation, so ignored taps do not extend
                    // the window. Taps at 1000, 1150 and 1210 ms navigate on the first and third.
                    lastClickTime = now
                }
            }),
        colorFilter = ColorFilter.tint(
            colorResource(AppColor.current.iconColor).copy(alpha = 1f)
        )
    )
}
