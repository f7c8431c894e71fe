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


    /**
     * Both ids default to null, so AccountDetail can be opened without a specific account.
     */
    fun Nav3Controller.openAccountDetail(accountId: String? = null, accountType: String? = null) {
        navigate(AccountDetail(accountId, accountType))
    }

    @Serializable
    data class AccountDetail(val accountId: String?, val accountType: String?) : Nav3Entry()

    fun Nav3Controller.openPositionHelper() {
        navigate(PositionHelper)
    }

    @Serializable
    data object PositionHelper : Nav3Entry()

    fun Nav3Controller.openAllFunction() {
        navigate(AllFunction)
    }

    @Serializable
    data object AllFunction : Nav3Entry()

    fun Nav3Controller.openPositionSetting() {
        navigate(PositionSetting)
    }

    @Serializable
    data object PositionSetting : Nav3Entry()



    /**
     * showTitle has no default here, unlike WebViewCompose, so callers must pass it.
     */
    fun Nav3Controller.openWebView(url: String,showTitle:String, webType: WebType) {
        navigate(WebViewCompose(url,showTitle,webType.type))
    }
}
