/*
 * Hosts the app's main Compose screen. Before super.onCreate it applies the saved locale,
 * keep-screen-on flag, night mode and edge-to-edge layout, then sets the status bar icon style
 * from the resolved night mode. It registers theme and language callbacks on AppSetting and
 * forwards configuration, start and stop events to Countly. Deep links from onCreate or
 * onNewIntent pass through handleIntent to processDpLink, which posts a route on the
 * "activity_navigate" bus from the view model's coroutine scope.
 */
package com.app.main.ui

import analytics.core.Countly
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewModelScope
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.AppActivityManager
import com.app.base.utils.LocaleUtils
import com.app.base.utils.LogUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.R
import com.app.ui.AppSetting
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppTheme
import com.app.ui.viewmodel.localViewMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 主页Activity
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set true while the saved locale is reapplied, and reset by a task posted to the decor view's
     * message queue.
     */
    private var isLanguageChanging = false

    /**
     * Runs through the language callback registered in onCreate.
     */
    private fun restartForLocaleChange() {
        isLanguageChanging = true
        LocaleUtils.applySavedLocale(this)
        // 延迟清除 isLanguageChanging
        window?.decorView?.post { clearLanguageChanging() }
    }

    private fun clearLanguageChanging() {
        isLanguageChanging = false
    }

    /**
     * Only the first value of a repeated key is kept. For example,
     * ".../dp?route=detail&isLogin=true" with no stored token posts the login route and stops;
     * with a token, it posts "detail" after 500 ms.
     */
    fun processDpLink(uri: Uri) {
        val queryMap = mutableMapOf<String, String>()
        uri.queryParameterNames.forEach { key ->
            uri.getQueryParameter(key)?.let { value ->
                queryMap[key] = value
            }
        }

        LogUtils.log("深度链接参数${queryMap}")

        // 启动协程来处理后续逻辑
        localViewMode.viewModelScope.launch {
            // A missing or non-"true" value gives false, so the login check is skipped.
            val isLogin = queryMap["isLogin"].toBoolean()
            if (isLogin && MMKVHelper.accessToken2.isEmpty()) {
                // 如果需要登录但用户未登录，跳转到登录页面
                Bus.getBus("activity_navigate").post(UserScreen.LoginAndRegisterHome.route)
                return@launch
            }

            val route = queryMap["route"]
            // A missing or empty route means nothing is posted.
            if (route.isNullOrEmpty()) return@launch

            delay(500)

            // 发送导航事件
            Bus.getBus("activity_navigate").post(route)
        }
    }

    /**
     * 1 means dark, 2 means light, and any other value follows the system; renderThemedContent
     * uses the same mapping.
     */
    fun applyNightMode() {
        val theme = AppSetting.appTheme.value
        when (theme) {
            1 -> // 深色模式
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

            2 -> // 浅色模式
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

            else -> // 跟随系统
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * 主题模式统一通过 setDefaultNightMode 管理
     */
    private fun onNightModeChanged() {
        applyNightMode()
    }

    /**
     * The language callback fires whenever the new configuration has a locale, not only when the
     * locale has changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Countly.getInstance().onConfigurationChanged(newConfig)
        if (newConfig.locale != null) {
            AppSetting.getOnLanguageChanged()?.invoke()
        }
    }

    /**
     * Everything up to super.onCreate runs first, so the theme, locale, flags and night mode are
     * in place when the window and content are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 切换到正常主题
        setTheme(R.style.App)
        AppActivityManager.setFragmentActivity(this)

        // 应用保存的语言设置
        LocaleUtils.applySavedLocale(this)

        // 支持边到边显示，让内容延伸到状态栏
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 应用保存的屏幕常亮设置
        if (AppSetting.screenAlwaysOn.value) {
            window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        applyNightMode()
        // 注册主题与语言变化回调
        AppSetting.setOnThemeChanged { onNightModeChanged() }
        AppSetting.setOnLanguageChanged { restartForLocaleChange() }

        enableEdgeToEdge()

        super.onCreate(savedInstanceState)


        setContent {
            renderThemedContent()
        }


        // 根据当前主题设置状态栏图标样式
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // 深色模式，状态栏图标浅色
                ViewCompat.getWindowInsetsController(window.decorView)
                    ?.isAppearanceLightStatusBars = false
            }

            Configuration.UI_MODE_NIGHT_NO -> {
                // 浅色模式，状态栏图标深色
                ViewCompat.getWindowInsetsController(window.decorView)
                    ?.isAppearanceLightStatusBars = true
            }
        }


        // 处理特定的深度链接
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 处理新的 Intent
        handleIntent(intent)
    }

    /**
     * Runs only when the activity comes back from stopped, not on the first start.
     */
    override fun onRestart() {
        super.onRestart()
        // 刷新用户等级
        localViewMode.viewModelScope.launch {
            LocalUserUtils.refreshLevel()
        }
    }

    override fun onStart() {
        super.onStart()
        Countly.getInstance().onStart(this)
    }

    override fun onStop() {
        super.onStop()
        Countly.getInstance().onStop()
    }

    @Composable
    fun renderThemedContent() {
        // This mirrors applyNightMode so that Compose colours match the AppCompat night mode.
        val isDarkTheme = when (AppSetting.appTheme.value) {
            1 -> true
            2 -> false
            else -> isSystemInDarkTheme()
        }
        AppTheme(isDarkTheme) { MainNavUI3() }
    }

    fun handleIntent(intent: Intent) {
        // 检查是否为带数据的 VIEW 类型 Intent
        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            val uri = intent.data!!
            // Matches "/dp" anywhere in the path, so "/app/dp/item" qualifies.
            if (uri.path?.contains("/dp") == true) {
                // 处理数据
                processDpLink(uri)
            }
        }
    }

}
