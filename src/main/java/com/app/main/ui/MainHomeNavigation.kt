/*
 * Maps each HomeScreen navigation key to its screen composable inside a Navigation 3 entry
 * provider, handing every screen the same Nav3Controller. Only the web-view entry does extra work:
 * it decodes the key's URL, wraps PDF links in an asset viewer page, then rewrites the host before
 * showing it.
 */
package com.app.main.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.app.base.Nav3Controller
import com.app.net.interceptor.rewriteUrlHost
import com.app.ui.nav.HomeScreen
import com.app.ui.ui.compose.statusBarHeight
import com.app.ui.utils.web.WebType
import com.app.user.WebPage
import com.app.user.account.account.ui.AccountDetailUI
import com.app.user.account.account.ui.AccountMainUI
import com.app.user.account.account.ui.AllFunctionScreen
import com.app.user.account.account.ui.InstructionScreen
import com.app.user.account.account.ui.PositionSettingScreen
import java.net.URLDecoder
import java.net.URLEncoder

fun EntryProviderScope<NavKey>.homeGraph(
    navController: Nav3Controller
) {
    entry<HomeScreen.Main> {
        AccountMainUI(navController)
    }

    entry<HomeScreen.WebViewCompose> {
        val webType = it.webType
        // The key carries the URL encoded, so it is decoded before the suffix check; the check
        // ignores case, so ".PDF" also matches.
        var url = URLDecoder.decode(it.url, "UTF-8")
        // PDF files are shown through the bundled pdf.js viewer
        if (url.endsWith(".pdf", true)) {
            url = "file:///android_asset/pdfjs/web/viewer.html?file=" +
                    URLEncoder.encode(url, "UTF-8")
        }
        // The host rewrite runs on the final URL, so for PDFs it receives the wrapped viewer
        // address.
        WebPage(
            navController,
            url.rewriteUrlHost(),
            it.showTitle,
            statusBarHeight(),
            WebType.findByType(webType)
        )
    }

    entry<HomeScreen.PositionSetting> {
        PositionSettingScreen(navController)
    }

    entry<HomeScreen.PositionHelper> {
        InstructionScreen(navController)
    }

    entry<HomeScreen.AccountDetail> {
        // The account id and type come from the navigation key itself.
        AccountDetailUI(navController,it.accountId,it.accountType)
    }

    entry<HomeScreen.AllFunction> {
        AllFunctionScreen(navController)
    }
}
