/*
 * Backs an About screen. The event object sends each UI callback to a method that either navigates
 * through the bound controller or clears the cache and refreshes the shown size. bindNavController
 * must run first: while controller is null every navigation call does nothing. That same call also
 * fills the state with the update text, the cache size and the red-dot flag.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel
import com.app.main.LocalApplication
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.CacheUtils
import com.app.base.utils.kt.getAppString
import com.app.base.utils.mmkv.MMKVHelper
import com.app.ui.nav.HomeScreen.openWebView
import com.app.ui.nav.UserScreen.navigateToCheckUpdate
import com.app.ui.toast.ToastUtils
import com.app.ui.utils.web.WebType
import com.app.user.account.setting.state.AboutEvent
import com.app.user.account.setting.state.AboutUiState

class AboutVM : ViewModel() {

    private var controller: Nav3Controller? = null

    val state = AboutUiState()
    /**
     * The lambdas call the methods, which read controller only when invoked, so the event can be
     * built before any controller is bound.
     */
    val event = AboutEvent(
        backEvent = { goBack() },
        termsEvent = { openTerms() },
        quoteServiceEvent = { openQuotation() },
        streamDataEvent = { openLevel() },
        checkUpdateEvent = { onUserClicked() },
        cleanCacheEvent = { onClearCacheClicked() },
    )


    fun goBack() {
        controller?.back()
    }

    fun openTerms() {
        controller?.openWebView(
            WebType.Terms.url,
            getAppString(WebType.Terms.title),
            WebType.Terms
        )
    }

    fun openQuotation() {
        controller?.openWebView(
            WebType.Quotation.url,
            getAppString(WebType.Quotation.title),
            WebType.Quotation
        )
    }

    fun openLevel() {
        controller?.openWebView(
            WebType.Level.url,
            getAppString(WebType.Level.title),
            WebType.Level
        )
    }

    fun onUserClicked() {
        navigateToUser()
    }

    fun onClearCacheClicked() {
        clearCache()
    }


    fun navigateToUser() {
        controller?.navigateToCheckUpdate()
    }

    fun clearCache() {
        CacheUtils.clearCache(LocalApplication.context)
        // Re-reading the size after clearing makes the displayed cache content show what remains
        // rather than the old figure.
        state.cleanCacheContent.value = CacheUtils.getCacheSize(LocalApplication.context)
        ToastUtils.showNormalToast(getAppString(R.string.clean_cache_success))
    }

    fun bindNavController(navController: Nav3Controller)
    {
        apply {
            this.controller = navController
            // The flag is read once, so the update text and the red dot cannot disagree within a
            // single bind.
            val hasUpdate = MMKVHelper.hasNewVersion()
            state.checkUpdateContent.value = if (hasUpdate) getAppString(R.string.checked_new_version) else getAppString(R.string.current_version_is_new)
            state.cleanCacheContent.value = CacheUtils.getCacheSize(LocalApplication.context)
            state.showRedDot.value = hasUpdate
        }
    }
}
