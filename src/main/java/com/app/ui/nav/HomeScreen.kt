/*
 * Declares the home tab's navigation destinations as serializable Nav3Entry types nested in this
 * Screen object, each paired with a Nav3Controller extension that pushes it through navigate.
 * Every extension has a @JvmName twin that takes the controller as an ordinary first parameter,
 * for callers without the receiver in scope. The aliases further down forward to these openers, so
 * they push identical entries.
 */
package com.app.ui.nav

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.R
import com.app.ui.utils.web.WebType
import kotlinx.serialization.Serializable

//首页标签及其子页面的导航入口
data object HomeScreen : Screen("home_", R.string.app_home, R.drawable.app_table_home_n, R.drawable.app_table_home_s) {
    @Serializable
    data object Main : Nav3Entry()

    @Serializable
    data class WebViewCompose(val url: String, val showTitle: String = "", val webType: String) : Nav3Entry()


    fun Nav3Controller.openAccountDetail(accountId: String? = null, accountType: String? = null) {
        navigate(AccountDetail(accountId, accountType))
    }
    /**
     * Without the distinct JVM name this would clash with the member extension above, since both
     * compile to a method taking (Nav3Controller, String?, String?).
     */
    @JvmName("openAccountDetailOf") fun openAccountDetail(nav: Nav3Controller, accountId: String? = null, accountType: String? = null) = nav.openAccountDetail(accountId, accountType)

    @Serializable
    data class AccountDetail(val accountId: String?, val accountType: String?) : Nav3Entry()

    fun Nav3Controller.openPositionHelper() {
        navigate(PositionHelper)
    }
    @JvmName("openPositionHelperOf") fun openPositionHelper(nav: Nav3Controller) = nav.openPositionHelper()

    @Serializable
    data object PositionHelper : Nav3Entry()

    fun Nav3Controller.openAllFunction() {
        navigate(AllFunction)
    }
    @JvmName("openAllFunctionOf") fun openAllFunction(nav: Nav3Controller) = nav.openAllFunction()

    @Serializable
    data object AllFunction : Nav3Entry()

    fun Nav3Controller.openPositionSetting() {
        navigate(PositionSetting)
    }
    @JvmName("openPositionSettingOf") fun openPositionSetting(nav: Nav3Controller) = nav.openPositionSetting()

    @Serializable
    data object PositionSetting : Nav3Entry()



    /**
     * Converts webType to its type string before building the entry, so the entry carries only
     * strings.
     */
    fun Nav3Controller.openWebView(url: String,showTitle:String, webType: WebType) {
        navigate(WebViewCompose(url,showTitle,webType.type))
    }
    @JvmName("openWebViewOf") fun openWebView(nav: Nav3Controller, url: String, title: String, webType: WebType) = nav.openWebView(url, title, webType)

    fun Nav3Controller.openHome() = navigate(Main)
    @JvmName("openHomeOf") fun openHome(nav: Nav3Controller) = nav.openHome()
    /**
     * openWeb and toWebPage both delegate to openWebView, so all three push the same
     * WebViewCompose entry for equal arguments.
     */
    fun Nav3Controller.openWeb(url: String, showTitle: String, webType: WebType) = openWebView(url, showTitle, webType)
    @JvmName("openWebOf") fun openWeb(nav: Nav3Controller, url: String, title: String, webType: WebType) = nav.openWeb(url, title, webType)
    fun Nav3Controller.toWebPage(url: String, showTitle: String, webType: WebType) = openWebView(url, showTitle, webType)
    @JvmName("toWebPageOf") fun toWebPage(nav: Nav3Controller, url: String, title: String, webType: WebType) = nav.toWebPage(url, title, webType)
    /**
     * Unlike openAccountDetail this alias has no defaults, so callers must pass both ids, even
     * when they are null.
     */
    fun Nav3Controller.toAccountDetail(accountId: String?, accountType: String?) = openAccountDetail(accountId, accountType)
    @JvmName("toAccountDetailOf") fun toAccountDetail(nav: Nav3Controller, accountId: String?, accountType: String?) = nav.toAccountDetail(accountId, accountType)
}
