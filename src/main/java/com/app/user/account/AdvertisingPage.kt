/*
 * Draws the start screen: a full-screen background image, a centered icon, a locale-dependent logo
 * and a subtitle, then a login button shown only to logged-out users, a register button and a
 * bottom image. Both buttons navigate through UserScreen with the given Nav3Controller and share
 * one time-based guard against repeated taps.
 */
package com.app.user.account

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.LocaleUtils
import com.app.ui.nav.UserScreen
import com.app.ui.theme.buttonStyle
import com.app.ui.theme.subTitleStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime

/**
 * 引导页
 */
@Composable
fun AdvertisingPage(navController: Nav3Controller) {
    // Passing enabled = false registers a handler that never intercepts, so the back press keeps
    // its default behavior here.
    BackHandler(enabled = false) {
    }
    // A getLocaleLogo result of 1 selects icon_svg_logo_en; 2 and every other value fall back to
    // icon_svg_logo_tw.
    val logo = when (LocaleUtils.detectLocale().getLocaleLogo()) {
        1 -> R.drawable.icon_svg_logo_en
        2 -> R.drawable.icon_svg_logo_tw
        else -> R.drawable.icon_svg_logo_tw
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first inside the Box so the Column below is layered over it; FillBounds stretches
        // it to the screen without keeping its aspect ratio.
        Image(
            painter = painterResource(id = R.mipmap.img_launcher_bg),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This Spacer and the weighted one after the subtitle split the free height equally,
            // so the icon, logo and subtitle sit centered in the space above the buttons.
            Spacer(Modifier.weight(1f))
            Image(
                painter = painterResource(id = R.mipmap.icon_user_about_zhifu),
                contentDescription = "",
                modifier = Modifier.size(91.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))
            composeImage(id = logo)
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(id = R.string.user_sub_title),
                style = subTitleStyle().copy(color = Color.White)
            )
            Spacer(Modifier.weight(1f))
            // For a logged-in user, a 44dp Spacer takes the login button's place, so the register
            // button and bottom image stay at the same height either way.
            if (LocalUserUtils.isLogin()) Spacer(modifier = Modifier.height(44.dp))
            else Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 32.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0xffefc281), Color(
                                    0xffffdf9e
                                )
                            ), startY = 0f, endY = Float.POSITIVE_INFINITY
                        ), shape = RoundedCornerShape(22.dp)
                    )
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // 200ms 内的重复点击忽略
                        val currentTimeMillis = System.currentTimeMillis()
                        // lastClickTime is a shared value imported from ui.compose, so this check
                        // also covers the register button: after a login tap at 1000 ms, a
                        // register tap at 1150 ms fails (950 < 1000) and one at 1200 ms passes
                        // (1000 >= 1000).
                        if (currentTimeMillis - 200 >= lastClickTime) {
                            UserScreen.navigateToLogin(navController)
                            // The time is stored only when navigation runs, so ignored taps do not
                            // extend the blocking window.
                            lastClickTime = currentTimeMillis
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.user_login),
                    style = buttonStyle().copy(color = Color.Black)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Shown for every user, unlike the login button, with an outline border instead of a
            // filled gradient.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 32.dp)
                    .border(
                        width = 1.dp,
                        Color(0xfff4cb8a),
                        shape = RoundedCornerShape(22.dp)
                    )
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - 200 >= lastClickTime) {
                            UserScreen.navigateToRegister(navController)
                            lastClickTime = currentTimeMillis
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.app_register),
                    style = buttonStyle().copy(color = Color(0xfff4cb8a))
                )
            }
            Spacer(modifier = Modifier.height(42.dp))
            composeImage(id = R.mipmap.icon_trade)
            Spacer(modifier = Modifier.height(46.dp))
        }
    }

}
