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
    resId = R.string.app_account,
    iconN = R.drawable.app_table_user_n,
    iconS = R.drawable.app_table_user_s
) {
    @Serializable
    data object PhoneCode : Nav3Entry()

    @Serializable
    data object FindAccount : Nav3Entry()

    @Serializable
    data object LoginAndRegisterHome : Nav3Entry()

    /**
     * canBack is part of the route value, so two Login entries differ only by this flag and
     * compare unequal when it differs.
     */
    @Serializable
    data class Login(val canBack: Boolean) : Nav3Entry()

    @Serializable
    data object Register : Nav3Entry()

    @Serializable
    data object RegistertSuc : Nav3Entry()

    /**
     * isPhone is a String, not a Boolean, and is carried through serialization as typed; callers
     * must pass the same textual form the CheckAccount screen reads.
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

    /**
     * CheckPhone has the same two fields as CheckAccount but is a separate type, so the two
     * screens stay distinct destinations with equal arguments.
     */
    @Serializable
    data class CheckPhone(
        val isPhone:String,
        val sessionKey:String,
    ) : Nav3Entry()

    /**
     * All three values are stored in the serialized entry, so a restored VerifySms screen gets
     * back the same registerKey, countryCode and phone it was opened with.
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
     * account and clientCode travel in the route, so they are kept in the saved back stack
     * together with the entry.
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
     * These helpers are members of UserScreen, so a caller must be in scope of UserScreen, for
     * example through with(UserScreen), to use them on a Nav3Controller.
     */
    fun Nav3Controller.navigateToDynamicUrl() {
        navigate(UserScreen.DynamicUrl)
    }

    fun Nav3Controller.navigateToFindAccount() {
        navigate(UserScreen.FindAccount)
    }
    /**
     * canBack defaults to false, so a plain navigateToLogin() opens Login with canBack set to
     * false.
     */
    fun Nav3Controller.navigateToLogin(canBack: Boolean = false) {
        navigate(UserScreen.Login(canBack))
    }
    fun Nav3Controller.navigateToRegister() {
        navigate(UserScreen.Register)
    }
    fun Nav3Controller.navigateToRegistertSuc() {
        navigate(UserScreen.RegistertSuc)
    }
    /**
     * Arguments are passed on by position as (isPhone, sessionKey); swapping two String values
     * still compiles.
     */
    fun Nav3Controller.navigateToCheckAccount(
        isPhone:String,
        sessionKey:String
    ) {
        navigate(UserScreen.CheckAccount(isPhone,sessionKey))
    }
    fun Nav3Controller.navigateToCheckEmail() {
        navigate(UserScreen.CheckEmail)
    }
    fun Nav3Controller.navigateToResetPwd() {
        navigate(UserScreen.ResetPwd)
    }
    fun Nav3Controller.navigateToCheckPhone(
        isPhone:String,
        sessionKey:String
    ) {
        navigate(UserScreen.CheckPhone(isPhone,sessionKey))
    }


    /**
     * Order is registerKey, countryCode, phone, all Strings, so a wrong order is not caught by the
     * compiler.
     */
    fun Nav3Controller.navigateToVerifySms(
        registerKey:String,
        countryCode:String,
        phone:String
    ) {
        navigate(UserScreen.VerifySms(registerKey,countryCode,phone))
    }


    fun Nav3Controller.navigateToVerifyPhone(registerKey: String) {
        navigate(UserScreen.VerifyPhone(registerKey))
    }

    fun Nav3Controller.navigateToVerifyPwd(registerKey: String) {
        navigate(UserScreen.VerifyPwd(registerKey))
    }

    /**
     * account comes first and clientCode second, matching the SettinNewPwd constructor.
     */
    fun Nav3Controller.navigateToSettinNewPwd(
        account: String,
        clientCode: String,
    ) {
        navigate(UserScreen.SettinNewPwd(account, clientCode))
    }

    fun Nav3Controller.navigateToSettingPwd() {
        navigate(UserScreen.SettingPwd)
    }
    fun Nav3Controller.navigateToSettingMain() {
        navigate(UserScreen.SettingMain)
    }


    fun Nav3Controller.navigateToEmailSetting() {
        navigate(UserScreen.EmailSetting)
    }

    fun Nav3Controller.navigateToCheckUpdate() {
        navigate(UserScreen.CheckUpdate)
    }
    fun Nav3Controller.navigateToFontSetting() {
        navigate(UserScreen.FontSetting)
    }
    fun Nav3Controller.navigateToAccountSetting() {
        navigate(UserScreen.AccountSetting)
    }
    fun Nav3Controller.navigateToChangePwd() {
        navigate(UserScreen.ChangePwd)
    }
    fun Nav3Controller.navigateToSecuritySetting() {
        navigate(UserScreen.SecuritySetting)
    }
    fun Nav3Controller.navigateToNotificationSetting() {
        navigate(UserScreen.NotificationSetting)
    }
    fun Nav3Controller.navigateToQuoteSetting() {
        navigate(UserScreen.QuoteSetting)
    }
    fun Nav3Controller.navigateToDeviceSetting() {
        navigate(UserScreen.DeviceSetting)
    }
    fun Nav3Controller.navigateToTradeSetting() {
        navigate(UserScreen.TradeSetting)
    }
    fun Nav3Controller.navigateToTradeTimeSetting() {
        navigate(UserScreen.TradeTimeSetting)
    }
    fun Nav3Controller.navigateToThemeSetting() {
        navigate(UserScreen.ThemeSetting)
    }
    fun Nav3Controller.navigateToLanguageSetting() {
        navigate(UserScreen.LanguageSetting)
    }
    fun Nav3Controller.navigateToAbout() {
        navigate(UserScreen.About)
    }
    fun Nav3Controller.navigateToHistoryLogin() {
        navigate(UserScreen.HistoryLogin)
    }


    fun Nav3Controller.navigateToPwdSetSuccess() {
        navigate(UserScreen.PwdSetSuccess)
    }
}
