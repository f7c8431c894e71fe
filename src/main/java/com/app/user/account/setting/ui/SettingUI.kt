/*
 * Compose screens for the account settings area: font size, language, password and security, and
 * theme mode, plus a reusable selectable option tile. Each screen wraps its content in AppTitleUI
 * with a Title whose click calls navController.goBack(), and shows its items on a rounded card
 * over the page background. The font screen keeps a local slider value that does two things: it
 * drives a live preview through an overridden LocalDensity, and it is pushed to the app-wide scale
 * through updateAppFontScale. The language rows and the option tile use one shared 200 ms click
 * guard, read and written through getLastClickTime and setLastClickTime.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.LocaleUtils
import com.app.ui.AppSetting
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.AppFontScale
import com.app.ui.theme.getAppFontScale
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.resolve
import com.app.ui.theme.selectedStyle
import com.app.ui.theme.updateAppFontScale
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FontSettingUI(navController: Nav3Controller) {
    // The slider value is seeded from the global scale only on first composition. After that this
    // local state is the source of truth, and the global value follows it through the effect
    // below.
    val initScale = remember { mutableFloatStateOf(getAppFontScale().value.fontScale) }

    // Keying the effect on the float restarts it on every slider change, so each new value is
    // converted with AppFontScale.fromScale and applied app-wide. It also runs once at entry with
    // the unchanged initial value.
    LaunchedEffect(initScale.floatValue) {
        updateAppFontScale(AppFontScale.fromScale(initScale.floatValue))
    }

    AppTitleUI(
        topBar = {
            Title(
                stringResource(R.string.user_setting_font_size),
                onClick = { navController.goBack() }
            )
        },
        backgroundColor = colorResource(AppColor.current.pageBackground)
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        // Preview the content with the font scale currently chosen on the slider
        CompositionLocalProvider(
            LocalDensity provides Density(
                density = LocalDensity.current.density,
                fontScale = initScale.floatValue
            )
        ) {

            // Everything inside this card sees the overridden fontScale, so sp-sized text grows or
            // shrinks. The density is copied unchanged, so dp sizes such as the spacers and
            // paddings stay fixed.
            Column(
                modifier = Modifier.background(
                    colorResource(AppColor.current.cardBackground),
                    RoundedCornerShape(12.dp)
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(55.dp))

                Text(
                    text = stringResource(R.string.user_setting_font_tips),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    style = bodyStyle().resolve(),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(40.dp))

                val sliderInteraction = remember { MutableInteractionSource() }
                // With the range 0.9 to 1.1 and steps = 1 there is one stop between the ends, so
                // the snap points are 0.9, 1.0 and 1.1. These line up with the three labels below.
                // The thumb and track are given explicitly so the thumb shares the same
                // interaction source as the slider.
                Slider(
                    value = initScale.floatValue,
                    onValueChange = { initScale.floatValue = it },
                    interactionSource = sliderInteraction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    valueRange = 0.9f..1.1f,
                    steps = 1,
                    thumb = { SliderDefaults.Thumb(interactionSource = sliderInteraction) },
                    track = { SliderDefaults.Track(sliderState = it) }
                )

                Spacer(modifier = Modifier.height(10.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The labels are spread with SpaceBetween so the first sits under the left end
                    // of the slider, the middle under the centre stop and the last under the right
                    // end. Their order must match the order of the slider stops.
                    listOf(
                        AppFontScale.Small,
                        AppFontScale.Medium,
                        AppFontScale.Big
                    ).forEach {
                        Text(
                            text = stringResource(it.table),
                            style = bodyStyle().resolve()
                        )
                    }
                }

                Spacer(modifier = Modifier.height(31.dp))
            }
        }
    }

}

@Composable
fun LanguageSettingUI(navController: Nav3Controller) {
    val languageList = LocaleUtils.getLocales()
    // This holds the locale that is shown as selected. It is compared by equality against each
    // entry of languageList, so the check mark appears only if detectLocale returns a value equal
    // to one of those entries.
    var currentLanguage by remember { mutableStateOf(LocaleUtils.detectLocale()) }
    val language by AppSetting.appLanguage

    // The effect re-reads the detected locale each time AppSetting.appLanguage changes. This is
    // how a language picked below moves the check mark, because the click handler itself never
    // writes currentLanguage.
    LaunchedEffect(language) {
        currentLanguage = LocaleUtils.detectLocale()
    }

    AppTitleUI(
        topBar = {
            Title(
                stringResource(R.string.user_setting_choose_language),
                onClick = { navController.goBack() }
            )
        },
        backgroundColor = colorResource(AppColor.current.pageBackground)
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier.background(
                colorResource(AppColor.current.cardBackground),
                RoundedCornerShape(12.dp)
            )
        ) {
            // One 48 dp row is drawn per locale, with no ripple indication. The locale name takes
            // the remaining width, and a tinted check icon is added at the end only for the
            // selected entry.
            languageList.forEach {
                val selected = currentLanguage == it
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {
                            // Ignore clicks within 200 ms of the previous one
                            val current = System.currentTimeMillis()
                            // Worked example: with a last click at 1000 ms, a click at 1150 gives
                            // 950, which is below 1000, so it is ignored. A click at 1200 gives
                            // 1000, which is not below 1000, so it is accepted and stored as the
                            // new last click time.
                            if (current - 200 >= getLastClickTime()) {
                                AppSetting.changeLanguage(it)
                                setLastClickTime(current)
                            }
                        }
                        .height(48.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = it.name,
                        modifier = Modifier.weight(1f),
                        style = bodyStyle().resolve()
                    )

                    if (selected) {
                        Image(
                            painter = painterResource(R.drawable.icon_account_selected),
                            contentDescription = "",
                            modifier = Modifier.size(20.dp),
                            colorFilter = ColorFilter.tint(
                                colorResource(AppColor.current.accent)
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * The page is a card with two menu rows, one leading to the change-password screen and one to the
 * trade time setting screen, both through UserScreen navigation helpers.
 */
@Composable
fun showPasswordSecurityUI(navController: Nav3Controller) {
    AppTitleUI(
        topBar = {
            Title(
                stringResource(R.string.password_and_security),
                onClick = { navController.goBack() }
            )
        },
        backgroundColor = colorResource(AppColor.current.pageBackground)
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier.background(
                colorResource(AppColor.current.cardBackground),
                RoundedCornerShape(12.dp)
            )
        ) {
            AboutMenuItem(
                title = stringResource(R.string.change_password),
                onClick = {
                    UserScreen.navigateToChangePwd(navController)
                },
            )

            AboutMenuItem(
                title = stringResource(R.string.trade_order_verify),
                onClick = {
                    UserScreen.navigateToTradeTimeSetting(navController)
                },
            )
        }
    }
}

/**
 * This is a column tile made of an icon, a label and a selection indicator. The caller owns the
 * selected state and receives taps through onSelected, which is filtered by the same shared 200 ms
 * guard as the language rows.
 */
@Composable
fun showSelectableOption(
    text: String,
    iconRes: Int,
    selected: Boolean,
    onSelected: () -> Unit
) {
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // Ignore clicks within 200 ms of the previous one
                val current = System.currentTimeMillis()
                // The callback runs only when at least 200 ms have passed since the last accepted
                // click, and only then is the new time stored. Rejected taps therefore do not
                // extend the waiting window.
                if (current - 200 >= getLastClickTime()) {
                    onSelected()
                    setLastClickTime(current)
                }
            }
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            modifier = Modifier.padding(horizontal = 16.dp),
            contentDescription = ""
        )
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        // The label shrinks between 16 sp and 10 sp to fit the available width. The selected tile
        // uses selectedStyle, and the others use bodyStyle.
        AutoSizeText(
            text = text,
            style = if (selected) selectedStyle().resolve()
            else bodyStyle().resolve(),
            minFontSize = 10.sp,
            maxFontSize = 16.sp
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The indicator swaps both its image and its tint on selection: the accent colour when
        // selected, the inactive colour otherwise.
        Image(
            painter = painterResource(
                id = if (selected) R.mipmap.icon_theme_mode_selected
                else R.mipmap.icon_theme_mode_unselected
            ),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(
                colorResource(if (selected) AppColor.current.accent else AppColor.current.inactive)
            )
        )
    }
}

/**
 * This screen shows the title bar with back navigation. Its body is drawn by
 * ComposableSingletonsSettingUIKt.lambda3, which receives the AppTitleUI content scope.
 */
@Composable
fun showThemeModeUI(navController: Nav3Controller) {
    AppTitleUI(
        topBar = {
            Title(
                stringResource(R.string.user_setting_theme_mode),
                onClick = { navController.goBack() }
            )
        },
        backgroundColor = colorResource(AppColor.current.pageBackground)
    ) {
        ComposableSingletonsSettingUIKt.lambda3(this)
    }
}
