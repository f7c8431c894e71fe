/*
 * Registers Navigation 3 entries that map user-area and chief-module navigation keys to the
 * composable screen drawn for each. The extension function userGraph is called on an
 * EntryProviderScope while the entry provider is built. Each entry block is matched by key class,
 * and it receives the key instance as it. Every screen gets the same Nav3Controller to move
 * between destinations. Some screens also read fields carried in their key, which the screen that
 * pushed it must fill in.
 */
package com.app.user

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.app.base.Nav3Controller
import com.app.ui.nav.ChiefScreen
import com.app.ui.nav.UserScreen
import com.app.user.account.AdvertisingPage
import com.app.user.account.login.ui.LoginUI
import com.app.user.account.login.ui.VerifyPhoneUI
import com.app.user.account.login.ui.VerifyPwdUI
import com.app.user.account.login.ui.VerifySmsUI
import com.app.user.account.register.CheckAccountUI
import com.app.user.account.register.CheckEmailUI
import com.app.user.account.register.CheckPhoneUI
import com.app.user.account.register.FindAccountUI
import com.app.user.account.register.RegisterSuccessUI
import com.app.user.account.register.RegisterScreen
import com.app.user.account.register.ResetPwdUI
import com.app.user.account.register.SettingNewPwdUI
import com.app.user.account.register.SettingPwdSuccessScreen
import com.app.user.account.register.SettingPwdUI
import com.app.user.account.setting.ui.AboutUI
import com.app.user.account.setting.ui.AccountSettingUI
import com.app.user.account.setting.ui.ChangePwdUI
import com.app.user.account.setting.ui.CheckUpdateUI
import com.app.user.account.setting.ui.DeviceSettingUI
import com.app.user.account.setting.ui.EmailSettingUI
import com.app.user.account.setting.ui.NotificationSettingUI
import com.app.user.account.setting.ui.QuoteSettingTitleBar
import com.app.user.account.setting.ui.SettingMainUI
import com.app.user.account.setting.ui.TradeSettingUI
import com.app.user.account.setting.ui.TradeTimeSettingUI
import com.app.user.account.setting.ui.HistoryLoginUI
import com.app.user.account.setting.ui.FontSettingUI
import com.app.user.account.setting.ui.LanguageSettingUI
import com.app.user.account.setting.ui.showPasswordSecurityUI
import com.app.user.account.setting.ui.showThemeModeUI
import com.app.user.finance.ChiefMainUI

/**
 * Every lambda below captures this one navController, so all these screens navigate through the
 * same controller instance.
 */
fun EntryProviderScope<NavKey>.userGraph(navController: Nav3Controller) {
    // Keys are matched by the reified class in the type argument, so the key's class, not any
    // value inside it, picks the screen that is shown.
    entry<UserScreen.DynamicUrl> {
        DynamicUrlUI(navController)
    }
    entry<ChiefScreen.Main> {
        // 首席模块首页
        ChiefMainUI(navController)
    }
    entry<UserScreen.LoginAndRegisterHome> {
        AdvertisingPage(navController)
    }
    entry<UserScreen.Login> {
        // Login takes a flag from its key rather than an identifier, so the caller that pushes
        // UserScreen.Login sets canBack for this screen.
        LoginUI(navController, it.canBack)
    }
    entry<UserScreen.VerifyPwd> {
        // VerifyPwd, VerifyPhone and VerifySms each read registerKey from their own key, so every
        // push of these keys has to supply it. VerifySms additionally needs countryCode and phone.
        VerifyPwdUI(navController, it.registerKey)
    }
    entry<UserScreen.VerifyPhone> {
        VerifyPhoneUI(navController, it.registerKey)
    }
    entry<UserScreen.VerifySms> {
        VerifySmsUI(navController, it.registerKey, it.countryCode, it.phone)
    }
    entry<UserScreen.Register> {
        RegisterScreen(navController)
    }
    entry<UserScreen.SettingPwd> {
        SettingPwdUI(navController)
    }
    entry<UserScreen.RegistertSuc> {
        RegisterSuccessUI(navController)
    }
    entry<UserScreen.PwdSetSuccess> {
        SettingPwdSuccessScreen(navController)
    }
    entry<UserScreen.FindAccount> {
        FindAccountUI(navController)
    }
    entry<UserScreen.ResetPwd> {
        ResetPwdUI(navController)
    }

    entry<UserScreen.CheckPhone> {
        // CheckPhone and CheckAccount both read the pair isPhone and sessionKey from their keys,
        // while CheckEmail reads nothing from its key.
        CheckPhoneUI(navController, it.isPhone, it.sessionKey)
    }
    entry<UserScreen.CheckEmail> {
        CheckEmailUI(navController)
    }
    entry<UserScreen.CheckAccount> {
        CheckAccountUI(navController, it.isPhone, it.sessionKey)
    }
    entry<UserScreen.SettinNewPwd> {
        // The new-password screen is built only from the account and clientCode held in its key,
        // besides the controller.
        SettingNewPwdUI(navController, it.account, it.clientCode)
    }
    entry<UserScreen.SettingMain> {
        SettingMainUI(navController)
    }
    entry<UserScreen.EmailSetting> {
        EmailSettingUI(navController)
    }
    entry<UserScreen.NotificationSetting> {
        NotificationSettingUI(navController)
    }
    entry<UserScreen.FontSetting> {
        FontSettingUI(navController)
    }
    entry<UserScreen.LanguageSetting> {
        LanguageSettingUI(navController)
    }
    entry<UserScreen.ThemeSetting> {
        // The theme and security entries call show-prefixed composables rather than UI-suffixed
        // ones, but they are wired the same way with only the controller.
        showThemeModeUI(navController)
    }
    entry<UserScreen.SecuritySetting> {
        showPasswordSecurityUI(navController)
    }
    entry<UserScreen.TradeTimeSetting> {
        TradeTimeSettingUI(navController)
    }
    entry<UserScreen.DeviceSetting> {
        DeviceSettingUI(navController)
    }
    entry<UserScreen.HistoryLogin> {
        HistoryLoginUI(navController)
    }
    entry<UserScreen.AccountSetting> {
        AccountSettingUI(navController)
    }
    entry<UserScreen.ChangePwd> {
        ChangePwdUI(navController)
    }
    entry<UserScreen.About> {
        AboutUI(navController)
    }
    entry<UserScreen.QuoteSetting> {
        // For the QuoteSetting key, QuoteSettingTitleBar is the entire content of the entry.
        QuoteSettingTitleBar(navController)
    }
    entry<UserScreen.TradeSetting> {
        TradeSettingUI(navController)
    }
    entry<UserScreen.CheckUpdate> {
        CheckUpdateUI(navController)
    }
}
