/*
 * Declares the bottom-tab route for the account and settings area. Every serializable destination
 * key for login, registration, account recovery, verification and the settings pages is nested
 * inside it. Each key is a Nav3Entry subclass: objects carry no data, while data classes carry the
 * strings or flag their destination needs, such as a session or register key, so those values
 * travel inside the key rather than through shared state. Navigation goes through pairs of
 * helpers: an extension on Nav3Controller that builds the key and passes it to navigate, and a
 * plain function that takes the controller and forwards to that extension. No helper here holds
 * state; each one only builds a key and hands it over.
 */
package com.app.ui.nav

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.R
import kotlinx.serialization.Serializable

/**
 * Description: 个人中心/设置 路由
 */
data object UserScreen : Screen(
    route = "app_user_",
    table = R.string.app_account,
    icon = R.drawable.app_table_user_n,
    selectIcon = R.drawable.app_table_user_s
) {
    /**
     * Like every key below, this is marked Serializable, so kotlinx.serialization generates a
     * serializer for it; a data object has no properties, so its encoded form identifies only the
     * type.
     */
    @Serializable
    data object PhoneCode : Nav3Entry()

    @Serializable
    data object FindAccount : Nav3Entry()

    @Serializable
    data object LoginAndRegisterHome : Nav3Entry()

    /**
     * Building Login directly defaults canBack to true, but both navigateToLogin helpers below
     * default it to false, so the value depends on which path builds the key. Under
     * kotlinx.serialization's default settings, a property still at its default is left out when
     * encoding and restored from that default when decoding.
     */
    @Serializable
    data class Login(val canBack: Boolean = true) : Nav3Entry()

    @Serializable
    data object Register : Nav3Entry()

    @Serializable
    data object RegistertSuc : Nav3Entry()

    /**
     * Both fields are Strings, isPhone included, so any flag it holds is text rather than a
     * Boolean. CheckPhone below has the same shape but is a separate type, so a CheckAccount and a
     * CheckPhone never compare equal, even with identical values.
     */
    @Serializable
    data class CheckAccount(
        val isPhone: String,
        val sessionKey: String
    ) : Nav3Entry()

    @Serializable
    data object CheckEmail : Nav3Entry()

    @Serializable
    data object ResetPwd : Nav3Entry()

    @Serializable
    data object PwdSetSuccess : Nav3Entry()

    @Serializable
    data class CheckPhone(
        val isPhone:String,
        val sessionKey:String,
    ) : Nav3Entry()

    /**
     * All three fields are positional Strings of the same type, so swapping countryCode and phone
     * at a call site still compiles; calls must follow the order registerKey, countryCode, phone
     * or pass them by name.
     */
    @Serializable
    data class VerifySms(
        val registerKey:String,
        val countryCode:String,
        val phone:String
    ) : Nav3Entry()

    @Serializable
    data class VerifyPhone(val registerKey: String) : Nav3Entry()

    /**
     * Holds account and clientCode for the new-password step and is built only by
     * navigateToSettingNewPwd. Renaming or reordering these fields means updating that helper and
     * its plain counterpart too.
     */
    @Serializable
    data class SettinNewPwd(
        val account: String, val clientCode: String
    ) : Nav3Entry()

    @Serializable
    data class VerifyPwd(
        val registerKey: String
    ) : Nav3Entry()

    @Serializable
    data object CheckUpdate : Nav3Entry()

    @Serializable
    data object SettingPwd : Nav3Entry()

    @Serializable
    data object SettingMain : Nav3Entry()


    @Serializable
    data object EmailSetting : Nav3Entry()

    @Serializable
    data object FontSetting : Nav3Entry()

    @Serializable
    data object AccountSetting : Nav3Entry()

    @Serializable
    data object ChangePwd : Nav3Entry()

    @Serializable
    data object SecuritySetting : Nav3Entry()

    @Serializable
    data object NotificationSetting : Nav3Entry()

    @Serializable
    data object QuoteSetting : Nav3Entry()

    @Serializable
    data object DeviceSetting : Nav3Entry()

    @Serializable
    data object TradeSetting : Nav3Entry()

    @Serializable
    data object TradeTimeSetting : Nav3Entry()

    @Serializable
    data object ThemeSetting : Nav3Entry()

    @Serializable
    data object LanguageSetting : Nav3Entry()

    @Serializable
    data object About : Nav3Entry()

    @Serializable
    data object HistoryLogin : Nav3Entry()

    @Serializable
    data object DynamicUrl : Nav3Entry()


    /**
     * This extension is declared inside the object, so it also needs UserScreen as a dispatch
     * receiver. Callers reach it inside with(UserScreen) or another UserScreen scope, then call it
     * on a controller.
     */
    fun Nav3Controller.navigateToDynamicUrl() {
        navigate(UserScreen.DynamicUrl)
    }
    /**
     * On the JVM, the extension above compiles to a method that takes the controller as its first
     * parameter, which is the same signature as this function. JvmName gives this one a distinct
     * name and avoids a platform declaration clash; every plain helper below follows the same
     * pattern.
     */
    @JvmName("navigateToDynamicUrlOf") fun navigateToDynamicUrl(nav: Nav3Controller) = nav.navigateToDynamicUrl()

    fun Nav3Controller.navigateToFindAccount() {
        navigate(UserScreen.FindAccount)
    }
    @JvmName("navigateToFindAccountOf") fun navigateToFindAccount(nav: Nav3Controller) = nav.navigateToFindAccount()
    /**
     * Defaults canBack to false, so a bare navigateToLogin() yields Login(false), while Login()
     * built directly yields Login(true).
     */
    fun Nav3Controller.navigateToLogin(canBack: Boolean = false) {
        navigate(UserScreen.Login(canBack))
    }
    /**
     * Keeps the same false default as the extension. From Java, default arguments get no overloads
     * without JvmOverloads, so both arguments must be passed there.
     */
    @JvmName("navigateToLoginOf") fun navigateToLogin(nav: Nav3Controller, canBack: Boolean = false) = nav.navigateToLogin(canBack)
    fun Nav3Controller.navigateToRegister() {
        navigate(UserScreen.Register)
    }
    @JvmName("navigateToRegisterOf") fun navigateToRegister(nav: Nav3Controller) = nav.navigateToRegister()
    fun Nav3Controller.navigateToRegistertSuc() {
        navigate(UserScreen.RegistertSuc)
    }
    @JvmName("navigateToRegistertSucOf") fun navigateToRegistertSuc(nav: Nav3Controller) = nav.navigateToRegistertSuc()
    /**
     * Arguments go into CheckAccount in positional order, isPhone then sessionKey.
     */
    fun Nav3Controller.navigateToCheckAccount(
        isPhone:String,
        sessionKey:String
    ) {
        navigate(UserScreen.CheckAccount(isPhone,sessionKey))
    }
    @JvmName("navigateToCheckAccountOf") fun navigateToCheckAccount(nav: Nav3Controller, errTips: String, sessionKey: String) = nav.navigateToCheckAccount(errTips, sessionKey)
    fun Nav3Controller.navigateToCheckEmail() {
        navigate(UserScreen.CheckEmail)
    }
    @JvmName("navigateToCheckEmailOf") fun navigateToCheckEmail(nav: Nav3Controller) = nav.navigateToCheckEmail()
    fun Nav3Controller.navigateToResetPwd() {
        navigate(UserScreen.ResetPwd)
    }
    @JvmName("navigateToResetPwdOf") fun navigateToResetPwd(nav: Nav3Controller) = nav.navigateToResetPwd()
    fun Nav3Controller.navigateToCheckPhone(
        isPhone:String,
        sessionKey:String
    ) {
        navigate(UserScreen.CheckPhone(isPhone,sessionKey))
    }
    @JvmName("navigateToCheckPhoneOf") fun navigateToCheckPhone(nav: Nav3Controller, errTips: String, sessionKey: String) = nav.navigateToCheckPhone(errTips, sessionKey)


    fun Nav3Controller.navigateToVerifySms(
        registerKey:String,
        countryCode:String,
        phone:String
    ) {
        // Arguments pass straight through in constructor order. For example,
        // navigateToVerifySms("k", "1", "555") yields VerifySms(registerKey = "k", countryCode =
        // "1", phone = "555").
        navigate(UserScreen.VerifySms(registerKey,countryCode,phone))
    }
    @JvmName("navigateToVerifySmsOf") fun navigateToVerifySms(nav: Nav3Controller, registerKey: String, countryCode: String, phone: String) = nav.navigateToVerifySms(registerKey, countryCode, phone)


    /**
     * VerifyPhone and VerifyPwd below each take only a registerKey, so the same key string can
     * lead to either screen; the helper chosen decides the destination.
     */
    fun Nav3Controller.navigateToVerifyPhone(registerKey: String) {
        navigate(UserScreen.VerifyPhone(registerKey))
    }
    @JvmName("navigateToVerifyPhoneOf") fun navigateToVerifyPhone(nav: Nav3Controller, registerKey: String) = nav.navigateToVerifyPhone(registerKey)

    fun Nav3Controller.navigateToVerifyPwd(registerKey: String) {
        navigate(UserScreen.VerifyPwd(registerKey))
    }
    @JvmName("navigateToVerifyPwdOf") fun navigateToVerifyPwd(nav: Nav3Controller, registerKey: String) = nav.navigateToVerifyPwd(registerKey)

    /**
     * The trailing comma in the parameter list is allowed in Kotlin; the two values are handed to
     * SettinNewPwd in the order account, clientCode.
     */
    fun Nav3Controller.navigateToSettingNewPwd(
        account: String,
        clientCode: String,
    ) {
        navigate(UserScreen.SettinNewPwd(account, clientCode))
    }
    @JvmName("navigateToSettingNewPwdOf") fun navigateToSettingNewPwd(nav: Nav3Controller, sessionKey: String, clientCodes: String) = nav.navigateToSettingNewPwd(sessionKey, clientCodes)

    fun Nav3Controller.navigateToSettingPwd() {
        navigate(UserScreen.SettingPwd)
    }
    @JvmName("navigateToSettingPwdOf") fun navigateToSettingPwd(nav: Nav3Controller) = nav.navigateToSettingPwd()
    fun Nav3Controller.navigateToSettingMain() {
        navigate(UserScreen.SettingMain)
    }
    @JvmName("navigateToSettingMainOf") fun navigateToSettingMain(nav: Nav3Controller) = nav.navigateToSettingMain()


    fun Nav3Controller.navigateToEmailSetting() {
        navigate(UserScreen.EmailSetting)
    }
    @JvmName("navigateToEmailSettingOf") fun navigateToEmailSetting(nav: Nav3Controller) = nav.navigateToEmailSetting()

    /**
     * CheckUpdate is a data object, so this helper takes no arguments and always passes the same
     * singleton key.
     */
    fun Nav3Controller.navigateToCheckUpdate() {
        navigate(UserScreen.CheckUpdate)
    }
    @JvmName("navigateToCheckUpdateOf") fun navigateToCheckUpdate(nav: Nav3Controller) = nav.navigateToCheckUpdate()
    fun Nav3Controller.navigateToFontSetting() {
        navigate(UserScreen.FontSetting)
    }
    @JvmName("navigateToFontSettingOf") fun navigateToFontSetting(nav: Nav3Controller) = nav.navigateToFontSetting()
    fun Nav3Controller.navigateToAccountSetting() {
        navigate(UserScreen.AccountSetting)
    }
    @JvmName("navigateToAccountSettingOf") fun navigateToAccountSetting(nav: Nav3Controller) = nav.navigateToAccountSetting()
    fun Nav3Controller.navigateToChangePwd() {
        navigate(UserScreen.ChangePwd)
    }
    @JvmName("navigateToChangePwdOf") fun navigateToChangePwd(nav: Nav3Controller) = nav.navigateToChangePwd()
    fun Nav3Controller.navigateToSecuritySetting() {
        navigate(UserScreen.SecuritySetting)
    }
    @JvmName("navigateToSecuritySettingOf") fun navigateToSecuritySetting(nav: Nav3Controller) = nav.navigateToSecuritySetting()
    fun Nav3Controller.navigateToNotificationSetting() {
        navigate(UserScreen.NotificationSetting)
    }
    @JvmName("navigateToNotificationSettingOf") fun navigateToNotificationSetting(nav: Nav3Controller) = nav.navigateToNotificationSetting()
    fun Nav3Controller.navigateToQuoteSetting() {
        navigate(UserScreen.QuoteSetting)
    }
    @JvmName("navigateToQuoteSettingOf") fun navigateToQuoteSetting(nav: Nav3Controller) = nav.navigateToQuoteSetting()
    fun Nav3Controller.navigateToDeviceSetting() {
        navigate(UserScreen.DeviceSetting)
    }
    @JvmName("navigateToDeviceSettingOf") fun navigateToDeviceSetting(nav: Nav3Controller) = nav.navigateToDeviceSetting()
    fun Nav3Controller.navigateToTradeSetting() {
        navigate(UserScreen.TradeSetting)
    }
    @JvmName("navigateToTradeSettingOf") fun navigateToTradeSetting(nav: Nav3Controller) = nav.navigateToTradeSetting()
    fun Nav3Controller.navigateToTradeTimeSetting() {
        navigate(UserScreen.TradeTimeSetting)
    }
    @JvmName("navigateToTradeTimeSettingOf") fun navigateToTradeTimeSetting(nav: Nav3Controller) = nav.navigateToTradeTimeSetting()
    fun Nav3Controller.navigateToThemeSetting() {
        navigate(UserScreen.ThemeSetting)
    }
    @JvmName("navigateToThemeSettingOf") fun navigateToThemeSetting(nav: Nav3Controller) = nav.navigateToThemeSetting()
    fun Nav3Controller.navigateToLanguageSetting() {
        navigate(UserScreen.LanguageSetting)
    }
    @JvmName("navigateToLanguageSettingOf") fun navigateToLanguageSetting(nav: Nav3Controller) = nav.navigateToLanguageSetting()
    fun Nav3Controller.navigateToAbout() {
        navigate(UserScreen.About)
    }
    @JvmName("navigateToAboutOf") fun navigateToAbout(nav: Nav3Controller) = nav.navigateToAbout()
    fun Nav3Controller.navigateToHistoryLogin() {
        navigate(UserScreen.HistoryLogin)
    }
    @JvmName("navigateToHistoryLoginOf") fun navigateToHistoryLogin(nav: Nav3Controller) = nav.navigateToHistoryLogin()


    /**
     * Data objects are singletons, so every call hands the very same PwdSetSuccess instance to
     * navigate.
     */
    fun Nav3Controller.navigateToPwdSetSuccess() {
        navigate(UserScreen.PwdSetSuccess)
    }
    @JvmName("navigateToPwdSetSuccessOf") fun navigateToPwdSetSuccess(nav: Nav3Controller) = nav.navigateToPwdSetSuccess()

    /**
     * Unlike the navigateTo helpers, openUserPage targets LoginAndRegisterHome rather than a key
     * of the same name. Because it has an expression body, it returns whatever navigate returns.
     */
    fun Nav3Controller.openUserPage() = navigate(LoginAndRegisterHome)
    /**
     * Lets code outside a UserScreen scope open that page by passing the controller, as in
     * UserScreen.openUserPage(nav).
     */
    @JvmName("openUserPageOf") fun openUserPage(nav: Nav3Controller) = nav.openUserPage()
}
