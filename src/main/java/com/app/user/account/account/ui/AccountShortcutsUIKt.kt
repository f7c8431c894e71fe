/*
 * Draws a row of five equal-width shortcut buttons for the account screen, and each button
 * forwards its tap to a callback held in the state's event holder. ShortcutsRow fixes the labels,
 * icons and callbacks, and ShortcutButton draws each entry as a circular tinted icon over a label,
 * with an optional corner badge. All buttons throttle taps through the one shared top-level
 * lastClickTime, so a tap on any button also blocks taps on the others for 200 ms.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.badgeFont
import com.app.ui.theme.badgeTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.labelFont
import com.app.ui.theme.labelTextStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.baseModifier
import com.app.user.account.account.state.AccountShortcutsState

// Shortcuts row: 快捷功能按钮组（存款、电话下单、IPO、换汇、全部）。
@Composable
fun ShortcutsRow(state: AccountShortcutsState) {
    // Each child gets weight(1f), so the five buttons split the width equally, and top alignment
    // keeps the icons level when a label wraps to two lines.
    Row(
        modifier = Modifier
            .baseModifier()
            .fillMaxWidth()
            .padding(start = 4.dp, end = 4.dp, top = 8.dp, bottom = 20.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // This is the only button given a subText, so it is the only one with a badge. Its tap
        // calls withDrawEvent.
        ShortcutButton(
            text = stringResource(R.string.user_deposit_now),
            icon = R.drawable.icon_deposit,
            subText = "7*24h",
            modifier = Modifier.weight(1f)
        ) {
            state.event.withDrawEvent.invoke()
        }
        ShortcutButton(
            text = stringResource(R.string.phone_order),
            icon = R.drawable.icon_account_phone_order,
            subText = null,
            modifier = Modifier.weight(1f)
        ) {
            state.event.phoneOrderEvent.invoke()
        }
        // The label is a literal rather than a string resource, so it reads the same in every
        // locale.
        ShortcutButton(
            text = "IPO",
            icon = R.drawable.icon_account_ipo,
            subText = null,
            modifier = Modifier.weight(1f)
        ) {
            state.event.ipoEvent.invoke()
        }
        ShortcutButton(
            text = stringResource(R.string.fun_transfer_exchange_str),
            icon = R.drawable.icon_exchange,
            subText = null,
            modifier = Modifier.weight(1f)
        ) {
            state.event.exChangeEvent.invoke()
        }
        // The last entry hands off to moreEvent.
        ShortcutButton(
            text = stringResource(R.string.common_all),
            icon = R.drawable.icon_common_all,
            subText = null,
            modifier = Modifier.weight(1f)
        ) {
            state.event.moreEvent.invoke()
        }
    }
}

/**
 * The caller supplies the width through modifier. A null subText leaves out the badge entirely.
 */
@Composable
// 快捷入口按钮，subText 不为空时在右上角显示角标
fun ShortcutButton(
    text: String,
    icon: Int,
    subText: String? = null,
    modifier: Modifier = Modifier,
    click: () -> Unit
) {
    // Height is capped at 88 dp, and indication = null means a tap shows no ripple or pressed
    // state.
    Box(
        modifier = modifier
            .sizeIn(maxHeight = 88.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // 200ms 内的重复点击被忽略
                val currentTimeMillis = System.currentTimeMillis()
                // Suppose lastClickTime is 1000. A tap at 1150 gives 950 < 1000 and is dropped,
                // while a tap at 1200 gives 1000 >= 1000 and runs. The value is shared by every
                // button.
                if (currentTimeMillis - 200 >= lastClickTime) {
                    click()
                    // The timestamp is recorded only when the click runs, so a dropped tap does
                    // not extend the blocking window.
                    lastClickTime = currentTimeMillis
                }
            },
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The 24 dp icon is centred in a 40 dp circle, and the theme tint replaces the
            // drawable's own colours.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(colorResource(AppColor.current.iconBackground), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(icon),
                    modifier = Modifier.size(24.dp),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(color = colorResource(AppColor.current.iconTint))
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // Long labels wrap to at most two lines, centred under the icon.
            Text(
                text = text,
                style = labelTextStyle(
                    labelFont
                ),
                textAlign = TextAlign.Center,
                maxLines = 2
            )
        }

        // Any non-null value draws a badge. An empty string still shows a small padded gradient
        // chip.
        subText?.let {
            val bgGradient = Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF313AB8),
                    Color(0xFF2E4CE4)
                )
            )
            // The badge is declared after the Column, so it draws on top. It is pinned to the
            // top-end corner and shifted 6 dp right and 12 dp up, so it overhangs the button's
            // edge.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 6.dp, y = (-12).dp)
                    .background(bgGradient, RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center
            ) {
                // The badge text is kept to a single line.
                Text(
                    text = it, style = badgeTextStyle(
                        badgeFont
                    ), textAlign = TextAlign.Center, maxLines = 1
                )
            }
        }
    }
}
