/*
 * Builds the reset-password screen: a title bar with a back arrow, a heading, a tip, a
 * find-account link and two option cards that lead to the phone and email checks. ResetPwdItem
 * draws each card and calls its onClick from three places: the row itself, the leading icon and
 * the trailing arrow. Only the icon and the arrow ignore clicks that come within 200 ms of the
 * last accepted click. The back arrow uses ResetPwdOnClick, which applies the same 200 ms check
 * through the same getLastClickTime/setLastClickTime pair.
 */
package com.app.user.account.register

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.themedStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * Shows one option card; icon is a drawable resource id and text a string resource id, and a
 * caller's modifier is applied before the card's own sizing.
 */
@Composable
fun ResetPwdItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    icon: Int,
    text: Int
) {
    // Clip comes before background so the fill is rounded, and clickable comes before padding so
    // the whole 64 dp card, padding included, takes taps; taps on the row itself are not
    // throttled.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .clip(shape = RoundedCornerShape(14.dp))
            .background(colorResource(AppColor.current().cardBackground()))
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Because this image has its own clickable, a tap on the icon is handled here, through
            // the throttle, rather than by the row's unthrottled clickable.
            composeImage(
                icon,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignores clicks that come within 200 ms of the last accepted one
                        val currentTime = System.currentTimeMillis()
                        // Example: with the last accepted click at 1000 ms, a tap at 1150 gives
                        // 950, which is below 1000, so it is ignored; a tap at 1200 gives exactly
                        // 1000 and is accepted.
                        if (currentTime - 200 >= getLastClickTime()) {
                            onClick()
                            // The timestamp is stored only after onClick returns, so if onClick
                            // throws, no time is stored.
                            setLastClickTime(currentTime)
                        }
                    },
                colorFilter = colorResource(AppColor.current().iconTint())
            )
            Text(
                text = stringResource(text),
                modifier = Modifier.padding(start = 8.dp, bottom = 3.dp),
                style = themedStyle(bodyStyle()).copy(fontWeight = FontWeight.SemiBold)
            )
        }
        // The trailing arrow repeats the icon's throttled handling, so a tap on it also skips the
        // row's unthrottled clickable.
        composeImage(
            R.mipmap.icon_right_arrow,
            modifier = Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // Ignores clicks that come within 200 ms of the last accepted one
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - 200 >= getLastClickTime()) {
                        onClick()
                        setLastClickTime(currentTime)
                    }
                },
            colorFilter = colorResource(AppColor.current().iconTint())
        )
    }
}

/**
 * Screen entry point; every navigation goes through the given navController.
 */
@Composable
fun ResetPwdUI(navController: Nav3Controller) {
    AppTitleUI(
        leftBtn = {
            Row(
                modifier = Modifier
                    .height(36.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A new ResetPwdOnClick is made on each tap, which works because the throttle
                // reads the last-click time from getLastClickTime rather than from the instance.
                composeImage(
                    R.mipmap.app_jiantou_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) { ResetPwdOnClick(200, navController).invoke() },
                    colorFilter = colorResource(AppColor.current().iconTint())
                )
            }
        },
    ) {
        Column(
            modifier = Modifier
                .background(colorResource(AppColor.current().pageBackground()))
                .fillMaxSize()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.user_reset_pwd_str),
                style = themedStyle(titleStyle())
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.user_tip_pwd_str),
                style = themedStyle(bodyStyle())
            )
            // Unlike the other texts, this link uses bodyStyle() without themedStyle and sets its
            // own link color; its clicks are not throttled.
            Text(
                modifier = Modifier
                    .clickable { UserScreen.navigateToFindAccount(navController) },
                text = stringResource(R.string.user_find_account_str),
                color = colorResource(AppColor.current().linkText()),
                style = bodyStyle()
            )
            Spacer(Modifier.height(28.dp))
            // The phone option passes "true" and an empty string to navigateToCheckPhone.
            ResetPwdItem(
                onClick = {
                    UserScreen.navigateToCheckPhone(navController, "true", "")
                },
                icon = R.drawable.icon_show_phone,
                text = R.string.user_check_phone_str
            )
            Spacer(Modifier.height(12.dp))
            // The email option goes through the same ResetPwdItem handling as the phone option
            // above.
            ResetPwdItem(
                onClick = {
                    UserScreen.navigateToCheckEmail(navController)
                },
                icon = R.drawable.icon_svg_email,
                text = R.string.user_check_email_str
            )
        }
    }
}
