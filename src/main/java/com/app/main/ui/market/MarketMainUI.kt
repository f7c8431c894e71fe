/*
 * Renders the market tab as a 44dp title bar above the level tip and OptionalUI. The bar's row is
 * split by weights 0.21, 0.58 and 0.21 into the title, a pill-shaped search box and a phone icon.
 * Both tappable areas read and write the same last-click time through getLastClickTime and
 * setLastClickTime, so a tap on either within 200 ms of the last accepted tap on either is
 * ignored. Search opens only for a logged-in user, while the phone icon opens the PhoneOrder web
 * page.
 */
package com.app.main.ui.market

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.kt.getAppString
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.MarketScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.titleTextStyle
import com.app.ui.theme.hintTextStyle
import com.app.ui.theme.hintFontSize
import com.app.ui.theme.titleFontSize
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.getHorizontalPadding
import com.app.ui.ui.tips.LevelTipsIfViewMode
import com.app.ui.utils.web.WebType
import com.app.watch.OptionalUI
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime

@Composable
fun MarketMainUI(navController: Nav3Controller) {

    // The first lambda is the title content; padding 0.dp with the trailing lambda supplies the
    // body placed below it.
    TitleContainer({
        Row(modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = getHorizontalPadding(), vertical = 0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

            AutoSizeText(
                stringResource(R.string.app_optional),
                modifier = Modifier.weight(0.21f).padding(end = 4.dp),
                style = titleTextStyle(titleFontSize()),
                color = colorResource(AppColor.current.titleText),
                fontSize = 18.sp,
            )

            // Indication null removes the press ripple, so the pill background is the only visual
            // cue for this tap area.
            Row(modifier = Modifier.weight(0.58f).height(36.dp).clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                val now = System.currentTimeMillis()
                if ((now - 200) >= getLastClickTime()) {
                    if (LocalUserUtils.checkLogin()) MarketScreen.openSearch(navController)
                    // Recorded even when the login check fails, so a logged-out tap still starts a
                    // new 200 ms window although nothing opens.
                    setLastClickTime(now)
                }
            }).background(colorResource(AppColor.current.searchBackground()), shape = RoundedCornerShape(percent = 100)).padding(horizontal = 12.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

                // Weight 1f gives the hint all width left after the 20dp icon, keeping the icon at
                // the pill's right end; the -1dp offset lifts the text slightly.
                Text(
                    stringResource(R.string.app_optional_search_hint2),
                    modifier = Modifier.weight(1f).offset(y = (-1).dp),
                    style = hintTextStyle(hintFontSize())
                )

                Image(
                    painter = painterResource(R.drawable.ic_search_optional),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(colorResource(AppColor.current.searchIconTint()))
                )
            }

            // End arrangement pushes the phone icon to the right edge of its 0.21 share.
            Row(modifier = Modifier.weight(0.21f), horizontalArrangement = Arrangement.End) {
                composeImage(
                    R.drawable.app_phone,
                    modifier = Modifier.size(24.dp).clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                        val now = System.currentTimeMillis()
                        if ((now - 200) >= getLastClickTime()) {
                            val type: WebType = WebType.PhoneOrder
                            // The destination URL, the resolved title string and the type itself
                            // all come from the same WebType entry.
                            HomeScreen.openWeb(navController, type.url, getAppString(type.title), type)
                            setLastClickTime(now)
                        }
                    }),
                    tint = colorResource(AppColor.current.titleIconTint())
                )
            }
        }
    }, padding = 0.dp) {
        // The level tip is placed before OptionalUI in the body.
        LevelTipsIfViewMode()
        OptionalUI(navController)
    }
}
