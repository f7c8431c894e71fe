/*
 * Draws a full-width banner that tells the user quotes are delayed, and tapping it opens a web
 * page. The banner shows only when the exchange is US, the collected US level is DELAY, an account
 * exists for that exchange and the user's declare type is not UnPI. Taps go through a shared
 * last-click time, so repeated taps in quick succession open the page only once.
 */
@file:JvmName("DelayTipUIKt")

package com.app.ui.ui.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.AccountManager
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UsDeclareType
import com.app.base.bean.user.UserLevel
import com.app.base.utils.kt.getAppString
import com.app.ui.nav.HomeScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontFamily
import com.app.ui.theme.textStyle
import com.app.ui.ui.compose.baseModifier
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.getHorizontalPadding
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateClickTime
import com.app.ui.utils.web.WebType

@Composable
fun DelayTipUI(exchange: Exchange?, navController: Nav3Controller) {
    if (exchange == Exchange.US) {
        // The level is collected as lifecycle-aware state, so a level change recomposes this
        // function and can show or hide the banner.
        val usLevelValue by LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle()
        val user = LocalUserUtils.appUser.value
        // A null user makes the comparison false, so isUnPi is false and the banner can still
        // appear.
        val isUnPi = user?.userDeclareType == UsDeclareType.UnPI
        if (usLevelValue == UserLevel.DELAY
            && AccountManager.hasAccount(exchange) && isUnPi.not()
        ) {
            // clickable comes before padding in the chain, so the whole 38 dp row is tappable,
            // padding included.
            Row(
                modifier = Modifier.baseModifier()
                    .fillMaxWidth()
                    .height(38.dp)
                    .background(color = colorResource(AppColor.current.delayTipBackground))
                    .clickable(
                        interactionSource = MutableInteractionSource(), indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // A tap within 200 ms of the last recorded click is ignored. For example,
                        // with lastClickTime at 1000, a tap at 1150 is dropped and a tap at 1200
                        // opens the page.
                        if (currentTimeMillis - 200 >= lastClickTime) {
                            HomeScreen.openWebView(
                                navController,
                                WebType.UsOptionSquotes.url,
                                getAppString(WebType.UsOptionSquotes.title),
                                WebType.UsOptionSquotes
                            )
                            // The time is stored only for taps that pass, so dropped taps do not
                            // extend the 200 ms window.
                            updateClickTime(currentTimeMillis)
                        }
                    }
                    .padding(horizontal = getHorizontalPadding() * 2),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is a fixed 16 dp and is followed by a 4 dp gap before the text.
                composeImage(resourceId = R.drawable.ic_userlevel_delay_tip, modifier = Modifier.size(16.dp))
                Spacer(modifier = Modifier.size(4.dp))
                // weight(1f) lets the text fill the width left after the icon and gap.
                Text(
                    text = stringResource(id = R.string.userlevel_delay_tip),
                    modifier = Modifier.weight(1f),
                    style = textStyle(fontFamily()).copy(colorResource(AppColor.current.delayTipText)),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
