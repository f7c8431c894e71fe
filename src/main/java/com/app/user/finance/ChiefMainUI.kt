/*
 * Builds a screen with a custom title bar above an embedded web page. The title bar is a single
 * Box whose three children are placed with align: a start-aligned label, a centered pill-shaped
 * search field, and an end-aligned icon. The search pill opens market search, but only for a
 * logged-in user. The icon opens a chat web view. The body shows a level tip and then a WebPage
 * for WebType.ChiefMain. Both title actions and the web page navigate through the passed
 * Nav3Controller.
 */
package com.app.user.finance

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.ChatUrlUtils
import com.app.base.utils.kt.getAppString
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.MarketScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.hintTextSize
import com.app.ui.theme.hintTextStyle
import com.app.ui.theme.titleTextSize
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.getHorizontalPadding
import com.app.ui.ui.tips.LevelTipsIfViewMode
import com.app.ui.utils.web.WebType
import com.app.user.WebPage

@Composable
fun ChiefMainUI(navController: Nav3Controller) {
    // AppTitleUI receives the title slot, then 0.dp as its second positional argument, then the
    // trailing lambda as its content.
    AppTitleUI(
        title = {
            Box(
                modifier = Modifier
                    .height(44.dp)
                    .fillMaxWidth()
                    .padding(horizontal = getHorizontalPadding()),
                contentAlignment = Alignment.TopStart
            ) {
                // Each child of the Box is aligned on its own, so the label, the pill and the icon
                // are laid out independently in the same 44.dp bar.
                Text(
                    text = stringResource(id = R.string.app_wealth),
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = titleTextStyle(titleTextSize)
                )
                // The pill is capped at 199.dp wide. The click modifier comes before background
                // and padding, so the whole rounded pill, padding included, responds to taps.
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .widthIn(max = 199.dp)
                        .height(36.dp)
                        .click {
                            // Market search opens only when checkLogin returns true. Otherwise
                            // this handler takes no further action.
                            if (LocalUserUtils.checkLogin()) {
                                MarketScreen.openSearch(navController)
                            }
                        }
                        .background(
                            color = AppColor.colors.searchBackground.colorResource(),
                            shape = RoundedCornerShape(100)
                        )
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the text all width left after the icon, which pushes the
                    // search icon to the pill's end.
                    Text(
                        text = stringResource(id = R.string.app_name),
                        modifier = Modifier.weight(1f),
                        style = hintTextStyle(hintTextSize),
                    )
                    // The icon is decorative (null contentDescription) and drawn at 40% opacity.
                    // ContentScale.None draws the drawable unscaled inside the 16.dp box.
                    Image(
                        painter = painterResource(R.drawable.ic_search_optional),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp).alpha(0.4f),
                        contentScale = ContentScale.None,
                    )
                }
                composeImage(
                    imageRes = R.mipmap.icon_account_costumer_server,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(24.dp)
                        .click {
                            // A single WebType value supplies both the title string and webType,
                            // so the two always match. The chat URL is rebuilt on each tap.
                            val type = WebType.Chat
                            HomeScreen.openWebView(
                                navController,
                                url = ChatUrlUtils.buildChatUrl(),
                                title = getAppString(type.title),
                                webType = type
                            )
                        },
                    tint = AppColor.colors.iconTint.colorResource()
                )
            }
        },
        0.dp,
    ) {
        // The level tip is emitted before the web page in the content slot.
        LevelTipsIfViewMode()
        val type = WebType.ChiefMain
        // The page URL comes from WebType.ChiefMain.url, and the same type is passed as webType.
        WebPage(navController, type.url, "", webType = type)
    }
}
