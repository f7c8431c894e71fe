/*
 * Builds the account settings screen: a user header, then a scrolling column of grouped cards, two
 * switch rows and two full-width action buttons. Each row only forwards its tap to a method on the
 * view model's event object, and each dialog gets its flag from the view model's state, so this
 * code holds no business logic. The controller is attached to the view model once, when the screen
 * first enters composition. Every tappable row and button shares the imported `lastClickTime`, so
 * a tap anywhere within 200 ms of the last accepted tap is dropped.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.LocaleUtils
import com.app.ui.AppSetting
import com.app.ui.theme.AppColor
import com.app.ui.theme.getAppFontScale
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.headlineStyle
import com.app.ui.theme.primaryTextStyle
import com.app.ui.theme.secondaryTextStyle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.dialog.showNotFoundBiometricDialog
import com.app.ui.ui.kit.SwitchButton
import com.app.user.account.login.dialog.BiometricNoticeDialog
import com.app.user.account.setting.dialog.LoginOutDialog
import com.app.user.account.setting.vm.SettingMainVM

/**
 * Row that shows the current language name and opens the language picker through `onClick`.
 * `content` only sets the starting text; the two effects below then overwrite it from the locale
 * utilities and the app language setting.
 */
@Composable
private fun LanguageOptionsSection(
    icon: Int, title: String, content: String, onClick: () -> Unit
) {
    // `remember` has no key, so a new `content` value passed on recomposition does not replace the
    // text shown here.
    var currentContent by remember { mutableStateOf(content) }

    // Keyed on `Unit`, so it runs once each time this row enters composition and shows the
    // detected locale's name.
    LaunchedEffect(Unit) {
        currentContent = LocaleUtils.detectLocale().name
    }

    // Using `appLanguage.value` as the key restarts this effect whenever that setting changes.
    // When no language has been chosen, `currentLanguage` is null and the detected locale's name
    // is used instead.
    LaunchedEffect(AppSetting.appLanguage.value) {
        currentContent = AppSetting.currentLanguage?.name ?: LocaleUtils.detectLocale().name
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // Debounce shared by every row in this file. Example: the last accepted tap was at
                // 1000 ms. A tap at 1150 gives 950 < 1000 and is ignored, while a tap at 1200
                // gives 1000 >= 1000 and is accepted.
                val currentTime = System.currentTimeMillis()
                if (currentTime - 200 >= lastClickTime) {
                    onClick.invoke()
                    // Set only after an accepted tap, so ignored taps do not extend the 200 ms
                    // window.
                    lastClickTime = currentTime
                }
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The empty description gives the icon no spoken label, because the title text beside it
        // already names the row.
        Icon(
            painter = painterResource(icon),
            modifier = Modifier.size(16.dp),
            contentDescription = "",
        )
        Spacer(Modifier.width(8.dp))
        // `weight(1f)` lets the title take the free width and pushes the value text and arrow to
        // the end of the row.
        Text(
            title, modifier = Modifier.weight(1f), style = primaryTextStyle(bodyStyle())
        )
        Text(currentContent, style = secondaryTextStyle(captionStyle()))
        Spacer(Modifier.width(4.dp))
        Icon(
            painter = painterResource(R.drawable.ic_arrow_end),
            contentDescription = "arrow",
            modifier = Modifier.size(14.dp),
        )
    }
}

/**
 * Generic settings row with an icon, a title, an optional value text, an optional badge dot and a
 * trailing arrow. It uses the same shared 200 ms tap debounce as the other rows.
 */
@Composable
private fun SettingItemWithBadge(
    icon: Int, title: String, subtitle: String = "", showBadge: Boolean = false, onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - 200 >= lastClickTime) {
                    onClick.invoke()
                    lastClickTime = currentTime
                }
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(icon),
            modifier = Modifier.size(16.dp),
            contentDescription = "",
        )
        Spacer(Modifier.width(8.dp))
        Text(
            title, modifier = Modifier.weight(1f), style = primaryTextStyle(bodyStyle())
        )
        if (showBadge) {
            // Shown only when `showBadge` is true. It adds an 8 dp dot and a 7 dp gap before the
            // subtitle, so the row's layout shifts by that width.
            ColorDot(Modifier.size(8.dp).align(Alignment.CenterVertically))
            Spacer(Modifier.width(7.dp))
        }

        // This text is composed even with the default empty subtitle. The row then just shows the
        // title and the arrow.
        Text(subtitle, style = secondaryTextStyle(captionStyle()))
        Spacer(Modifier.width(4.dp))
        Icon(
            painter = painterResource(R.drawable.ic_arrow_end),
            contentDescription = "arrow",
            modifier = Modifier.size(14.dp),
        )
    }
}

/**
 * Header with a fixed default avatar and two lines read from `LocalUserUtils.appUser`. When the
 * client code is null, the second line ends with an empty string after the label.
 */
@Composable
private fun UserInfoHeader() {
    Row(
        modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.mipmap.icon_user_header_defualt),
            contentDescription = "header img",
            modifier = Modifier.size(48.dp)
        )
        Spacer(Modifier.width(8.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.user_main_client) + ":" + LocalUserUtils.appUser.value?.account,
                style = primaryTextStyle(headlineStyle())
            )
            Text(
                stringResource(R.string.user_main_cid) + ": " + (LocalUserUtils.appUser.value?.clientCode
                    ?: ""), style = primaryTextStyle(captionStyle())
            )
        }
    }
}

/**
 * Entry point for the settings screen. It takes the view model from the current owner and wires
 * every row, switch, button and dialog to that view model's `state` and `event`.
 */
@Composable
fun SettingMainUI(navController: Nav3Controller) {
    val viewmodel: SettingMainVM = viewModel()
    val state = viewmodel.state
    val event = viewmodel.event
    LaunchedEffect(Unit) {
        // Attached in a `Unit`-keyed effect, so recomposition does not attach the controller
        // again. Events fired before this effect has run find no controller attached.
        viewmodel.attachController(navController)
    }
    // Both biometric dialogs take their visibility inputs from the view model's state, so they can
    // only be opened or closed by changing that state.
    showNotFoundBiometricDialog(state.isShowNotFoundBiometricDialog)
    BiometricNoticeDialog(state.isShowBiometricNoticeDialog)
    /*退出*/
    LoginOutDialog(state.showLoginOutDialog) {
        // Runs only from the dialog's confirm callback. The logout button below just raises the
        // dialog's flag.
        event.loginOutEvent()
    }
    // The title passed is empty, and the back action goes through the view model instead of
    // popping navigation here.
    AppTitleUI(
        title = {
            Title("") {
                event.backEvent()
            }
        },
        bgColor = colorResource(AppColor.current.topBarColor),
    ) {
        Spacer(Modifier.height(16.dp))
        UserInfoHeader()
        Spacer(Modifier.height(16.dp))
        // Only this column scrolls, so the user header above it stays in place while the cards
        // move.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // 第一部分：安全与设备
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(AppColor.current.cardBackground),
                        RoundedCornerShape(12.dp)
                    )
            ) {
                SettingItemWithBadge(
                    R.drawable.icon_setting_password_security,
                    stringResource(R.string.password_and_security),
                ) {
                    event.passwordEvent()
                }
                SettingItemWithBadge(
                    R.drawable.icon_setting_device_manager,
                    stringResource(R.string.login_device_mananger),
                ) {
                    event.deviceEvent()
                }
            }

            Spacer(Modifier.height(12.dp))

            // 第二部分：行情和交易
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(AppColor.current.cardBackground),
                        RoundedCornerShape(12.dp)
                    )
            ) {
                SettingItemWithBadge(
                    R.drawable.icon_setting_quote, stringResource(R.string.user_setting_market)
                ) {
                    event.quoteEvent()
                }
                SettingItemWithBadge(
                    R.drawable.icon_setting_trading, stringResource(R.string.user_setting_trade)
                ) {
                    event.tradeEvent()
                }
            }

            Spacer(Modifier.height(12.dp))

            // 第三部分：系统设置
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(AppColor.current.cardBackground),
                        RoundedCornerShape(12.dp)
                    )
            ) {
                // `table` is used as a string resource id naming the current font scale, and its
                // text becomes the font row's value.
                val fontSize = getAppFontScale().value.table
                SettingItemWithBadge(
                    R.drawable.icon_setting_font,
                    stringResource(R.string.user_setting_font_size),
                    stringResource(fontSize),
                ) {
                    event.fontEvent()
                }

                // The detected locale name passed here only sets the starting text. The section
                // then keeps itself up to date from the language setting.
                LanguageOptionsSection(
                    R.drawable.icon_setting_lang,
                    stringResource(R.string.user_setting_language),
                    LocaleUtils.detectLocale().name,
                ) {
                    event.langEvent()
                }
                SettingItemWithBadge(
                    R.drawable.icon_setting_email,
                    stringResource(R.string.setting_cell_notification),
                ) {
                    event.notificationEvent()
                }

                // 显示当前主题状态
                val themeText = when (AppSetting.appTheme.value) {
                    1 -> stringResource(R.string.user_setting_theme_dark)
                    2 -> stringResource(R.string.user_setting_theme_light)
                    else -> stringResource(R.string.user_setting_follow_system)
                }
                // `themeText` only sets the starting value of the section's own state. The section
                // recomputes the same mapping whenever `AppSetting.appTheme` changes.
                ThemeOptionsSection(
                    R.drawable.icon_setting_theme,
                    stringResource(R.string.user_setting_theme_mode),
                    themeText,
                ) {
                    event.themeEvent()
                }

                // Reading `versionName.value` and `showUpdateRedRot.value` during composition
                // makes this row recompose when either one changes. The second value decides
                // whether the update badge dot is drawn.
                SettingItemWithBadge(
                    R.drawable.icon_setting_about,
                    stringResource(R.string.user_main_about),
                    state.versionName.value,
                    state.showUpdateRedRot.value,
                ) {
                    event.aboutEvent()
                }
            }

            Spacer(Modifier.height(12.dp))

            // 第四部分：偏好设置
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(AppColor.current.cardBackground),
                        RoundedCornerShape(12.dp)
                    )
            ) {
                // The switch displays `screenAlwaysOn`, but tapping it does not write that value
                // here. The toggle happens only through `keepScreenEvent`.
                SettingSwitchItem(
                    stringResource(R.string.user_setting_keep_screen_awake),
                    AppSetting.screenAlwaysOn,
                ) {
                    event.keepScreenEvent()
                }
                // Same pattern as the row above: the view model's `bioEnable` state drives the
                // switch, and any change has to come from `biometricAuthEvent`.
                SettingSwitchItem(
                    stringResource(R.string.user_setting_enable_biometric_auth),
                    state.bioEnable,
                ) {
                    event.biometricAuthEvent()
                }
            }

            Spacer(Modifier.height(12.dp))

            // 操作按钮区
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(
                        colorResource(AppColor.current.cardBackground),
                        RoundedCornerShape(12.dp)
                    )
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        // Same 200 ms debounce on the shared `lastClickTime`, so tapping this
                        // button right after any row tap is ignored.
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - 200 >= lastClickTime) {
                            event.switchAccountEvent()
                            lastClickTime = currentTime
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                Text(stringResource(R.string.switch_accounts), style = primaryTextStyle(bodyStyle()))
            }

            Spacer(Modifier.height(12.dp))

            // The logout button shares the card styling of the switch-account button. Only its
            // text color differs.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(
                        colorResource(AppColor.current.cardBackground),
                        RoundedCornerShape(12.dp)
                    )
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - 200 >= lastClickTime) {
                            // Opens the confirmation dialog above, which logs out when confirmed.
                            event.showLoginOutDialog()
                            lastClickTime = currentTime
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                // Uses `bodyStyle` with `loginOutTextColor` instead of `primaryTextStyle`, which
                // sets this button apart from the neutral one above it.
                Text(
                    stringResource(R.string.user_setting_login_out),
                    style = bodyStyle().copy(
                        color = colorResource(AppColor.current.loginOutTextColor)
                    )
                )
            }

            Spacer(Modifier.height(25.dp))
        }
    }
}

/**
 * Switch row without an icon or arrow. It has no debounce, because `onClick` goes straight to
 * `SwitchButton` and the row itself is not clickable.
 */
@Composable
fun SettingSwitchItem(
    title: String, checked: MutableState<Boolean>, onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(48.dp)
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title, modifier = Modifier.weight(1f), style = primaryTextStyle(bodyStyle())
        )
        // Reading `checked.value` here makes the row recompose when the caller's state changes.
        // `SwitchButton` receives only the Boolean, so it cannot write back to that state.
        SwitchButton(checked.value, onClick)
    }
}

/**
 * Row that shows the current theme mode and opens the theme picker. Like the language row, it
 * keeps its own display text rather than relying on `content` after the first composition.
 */
@Composable
private fun ThemeOptionsSection(
    icon: Int, title: String, content: String, onClick: () -> Unit
) {
    // 使用 mutableState 保存主题文本状态，确保只在主题变化时更新
    var currentContent by remember { mutableStateOf(content) }

    // 预加载主题字符串资源
    val darkText = stringResource(R.string.user_setting_theme_dark)
    // The strings are resolved here because `stringResource` is composable and cannot be called
    // inside the `LaunchedEffect` coroutine below.
    val lightText = stringResource(R.string.user_setting_theme_light)
    val followText = stringResource(R.string.user_setting_follow_system)

    // 监听主题变化，更新显示的文本
    LaunchedEffect(AppSetting.appTheme.value) {
        // Maps the stored theme value to a label. For example, 1 gives the dark text, 2 gives the
        // light text, and 0 or any other value gives the follow-system text.
        currentContent = when (AppSetting.appTheme.value) {
            1 -> darkText
            2 -> lightText
            else -> followText // 默认跟随系统
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // Same shared 200 ms debounce as the other rows. Only accepted taps call `onClick`
                // and move `lastClickTime` forward.
                val currentTime = System.currentTimeMillis()
                if (currentTime - 200 >= lastClickTime) {
                    onClick.invoke()
                    lastClickTime = currentTime
                }
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(icon),
            modifier = Modifier.size(16.dp),
            contentDescription = "",
        )
        Spacer(Modifier.width(8.dp))
        Text(
            title, modifier = Modifier.weight(1f), style = primaryTextStyle(bodyStyle())
        )
        Text(currentContent, style = secondaryTextStyle(captionStyle()))
        Spacer(Modifier.width(4.dp))
        Icon(
            painter = painterResource(R.drawable.ic_arrow_end),
            contentDescription = "arrow",
            modifier = Modifier.size(14.dp),
        )
    }
}
