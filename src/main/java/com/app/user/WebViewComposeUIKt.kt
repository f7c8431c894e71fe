/*
 * Hosts an in-app H5 page in a pooled WebView inside Compose, and turns messages the page sends
 * back into native navigation, logout, toasts, phone calls and sharing. WebPage lays out an
 * optional title bar, a load progress strip and WebViewContent. WebViewContent takes a view from
 * WebViewPool through createWebView, sets it up in configureWebView, follows the soft keyboard,
 * and returns the view to the pool in releaseWebView. configureWebView stores the view in a shared
 * MutableState and registers WebAppInterface as "android". handleBridgeMessage reads a JSON
 * message's "type" and, for most types, the page's h5Type to choose an action.
 */
package com.app.user

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Base64
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.LifecycleOwner
import com.app.main.LocalApplication
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.IPOShareResponse
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.AppActivityManager
import com.app.base.utils.ChatUrlUtils
import com.app.base.utils.ExternalLinkUtils
import com.app.base.utils.ImageUtil
import com.app.base.utils.PdfUtils
import com.app.base.utils.kt.callPhoneNumber
import com.app.base.utils.kt.getAppString
import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.net.interceptor.HeaderInterceptor
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontTitle
import com.app.ui.theme.textStyle
import com.app.ui.toast.ToastUtils
import com.app.ui.utils.web.WebType
import com.app.web.R as WebR
import com.app.web.web.Gcs2ChromeClient
import com.app.web.web.WebViewPool
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewNavigator
import com.google.accompanist.web.WebViewState
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * Scrolls the page so a focused INPUT or TEXTAREA sits 100 CSS pixels below the top of the
 * viewport. The target is window.scrollY plus the element's viewport top minus 100. With scrollY
 * 1000 and the field at top 500, the page scrolls to 1400, which leaves the field at 100. Nothing
 * happens if the state holds no view or if focus is on another kind of element.
 */
fun scrollFocusedInputIntoView(webView: MutableState<WebView?>) {
    // The callback is empty, so the script's return value is ignored. The only caller reaches this
    // through the view's postDelayed, so the call runs on the WebView's UI thread, as
    // evaluateJavascript requires.
    webView.value?.evaluateJavascript(
        "javascript:(function(){var focused = document.activeElement;if(focused && (focused.tagName === 'INPUT' || focused.tagName === 'TEXTAREA')){var scrollPos = focused.getBoundingClientRect().top - 100;window.scrollTo(0, window.scrollY + scrollPos);}})()"
    ) {
    }
}

/**
 * Applies settings, the theme background and the JS bridge to a newly built WebView. It is called
 * from onCreated after the factory has produced the view, so it runs for each view the pool hands
 * out. It also publishes the view into webViewState, which the keyboard listener and
 * scrollFocusedInputIntoView read.
 */
private fun configureWebView(
    isSystemInDarkTheme: Boolean,
    h5Type: String,
    webViewNavigator: WebViewNavigator,
    navController: Nav3Controller,
    scope: CoroutineScope,
    webViewState: MutableState<WebView?>,
    webView: WebView
) {
    // JavaScript must stay on for the bridge to work. Overview mode together with a wide viewport
    // lays pages out at their declared width and zooms them out to fit the screen.
    webView.settings.apply {
        javaScriptEnabled = true
        allowFileAccess = true
        // Pages may load file URLs, but scripts on a file page cannot read other file URLs or
        // content from any other origin.
        allowFileAccessFromFileURLs = false
        allowUniversalAccessFromFileURLs = false
        databaseEnabled = true
        loadWithOverviewMode = true
        useWideViewPort = true
        allowFileAccess = true
        allowContentAccess = true
        // Lets page scripts call window.open without a user gesture.
        setJavaScriptCanOpenWindowsAutomatically(true)
        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, while
        // still blocking others.
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        loadsImagesAutomatically = true
        supportMultipleWindows()
    }
    // 启用垂直滚动条
    webView.isVerticalScrollBarEnabled = true
    //针对黑暗模式，适配H5页面
    if (isSystemInDarkTheme) {
        // WebView overrides setBackgroundColor to set the color painted under page content. Pages
        // without their own background therefore match the system theme.
        webView.setBackgroundColor(android.graphics.Color.BLACK)
    } else {
        webView.setBackgroundColor(android.graphics.Color.WHITE)
    }
    // Clears the View's background drawable. The content color chosen above is kept by the web
    // renderer.
    webView.background = null

    // This must run before the interface is built, because WebAppInterface receives
    // webViewState.value, which only points to this view after this assignment.
    webViewState.value = webView
    // Exposes the object's @JavascriptInterface methods to page scripts as window.android, so H5
    // code must use that exact name. The binding applies to pages loaded after registration.
    webView.addJavascriptInterface(
        WebAppInterface(
            webViewState.value,
            h5Type,
            webViewNavigator,
            navController,
            scope
        ), "android"
    )
}

/**
 * Hands the view back to the shared pool instead of destroying it. It pairs with createWebView and
 * is called from the WebView composable's onDispose.
 */
private fun releaseWebView(webView: WebView) {
    WebViewPool.getOrCreate().release(webView)
}

/**
 * Takes a WebView from the shared pool for this context and ties it to the screen's lifecycle
 * owner. clipToOutline makes the view clip its drawing to its outline. The composable's factory
 * calls this before onCreated runs.
 */
private fun createWebView(lifecycleOwner: LifecycleOwner, ctx: Context): WebView {
    val basicWebView = WebViewPool.getOrCreate().acquire(ctx)
    basicWebView.setLifecycleOwner(lifecycleOwner)
    basicWebView.clipToOutline = true
    return basicWebView
}

/**
 * Full-screen H5 page. Both system back and the top bar's back icon step through web history
 * first, and only pop the native screen when there is none. The bar is shown only when
 * webType.showTitle() returns true. list is passed on to Gcs2ChromeClient.
 */
@Composable
fun WebPage(
    navController: Nav3Controller,
    url: String,
    title: String = "",
    horizontalPadding: Dp = 0.dp,// 顶部留白高度
    webType: WebType,
    showTitle: Boolean = true,
    list: List<String>? = null
) {
    // Holds the page's url, title and loading state. The same state feeds the top bar title, the
    // progress strip and the WebView.
    val webViewState = rememberWebViewState(url = url)
    val webViewNavigator = rememberWebViewNavigator()
    val scope = rememberCoroutineScope()
    // 返回拦截
    BackHandler {
        // Consumes every back press while this page is shown, so the native screen is popped only
        // once web history is exhausted.
        navigateBackOrExit(webViewNavigator, navController)
    }
    // Chief detail and phone order pages use the secondary background; all other page types use
    // the primary background.
    val background = if (webType.type == WebType.ChiefDetail.type||webType.type == WebType.PhoneOrder.type) {
        colorResource(AppColor.current().backgroundSecondary())
    } else {
        colorResource(AppColor.current().background())
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // horizontalPadding is used as the height of this top strip; the default of 0.dp leaves no
        // gap.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(horizontalPadding))
        if (webType.showTitle())
            // When no title is given, the bar shows the page's own title, and falls back to the
            // url until the page reports a title. ChiefMain opens detail pages with an empty title
            // so they take this path.
            TopBar(
                webViewNavigator,
                navController,
                if (title.isEmpty()) webViewState.pageTitle ?: url else title,
            )
        // The value is read into a local so it can be smart-cast to Loading. The strip shows only
        // while the page loads and disappears once the state turns Finished.
        val loadingState = webViewState.loadingState
        if (loadingState is LoadingState.Loading) {
            ProgressBar(loadingState.progress)
        }
        // Being the last child with fillMaxSize, the WebView takes all height left below the strip
        // and the bar.
        WebViewContent(
            modifier = Modifier.fillMaxSize(),
            webViewState,
            webViewNavigator,
            h5Type = webType.type,
            navController,
            scope,
            showTitle,
            list
        )
    }
}


/**
 * Back rule used by the system back handler: go back in web history if there is any, otherwise pop
 * the native screen.
 */
private fun navigateBackOrExit(
    webViewNavigator: WebViewNavigator,
    navController: Nav3Controller,
) {
    if (webViewNavigator.canGoBack) {
        webViewNavigator.navigateBack()
    } else {
        navController.goBack()
    }
}

/**
 * A 44dp bar. The Row puts the back and close icons at the start. The Text is drawn after the Row
 * in the same Box, so it is centered over the full width and ellipsized to one line.
 */
@Composable
private fun TopBar(
    webViewNavigator: WebViewNavigator,
    navController: Nav3Controller,
    title: String
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Behaves the same as system back, stepping through web history before leaving the
            // screen.
            NavIcon(WebR.drawable.icon_web_back) {
                onBackIconClick(webViewNavigator, navController)
            }
            Spacer(modifier = Modifier.width(10.dp))
            // Close leaves the native screen at once, whatever the web history holds.
            NavIcon(WebR.drawable.icon_web_close) {
                onCloseClick(navController)
            }
        }

        Text(
            title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle(fontTitle())
        )
    }
}

/**
 * Mirrors navigateBackOrExit so the icon and the system back key behave identically.
 */
private fun onBackIconClick(
    webViewNavigator: WebViewNavigator,
    navController: Nav3Controller,
) {
    if (webViewNavigator.canGoBack) {
        webViewNavigator.navigateBack()
    } else {
        navController.goBack()
    }
}

/**
 * Pops one native screen. The bridge message types "toClose", "CHF_CashMain" and "Route_HomePage"
 * also end here.
 */
private fun onCloseClick(
    navController: Nav3Controller
) {
    navController.goBack()
}

/**
 * Builds the chrome client together with an activity-result launcher that it uses to start an
 * activity and receive the result. The launcher's callback needs the client, and the client needs
 * the launcher. The callback therefore reads a local variable that is filled in right after the
 * client is remembered. The client is rebuilt only when allowMultipleSelection or list changes.
 */
@Composable
private fun rememberGcsChromeClient(
    allowMultipleSelection: Boolean = false,
    list: List<String>? = null
): Gcs2ChromeClient {
    // This stays null until the also block below runs. A result that arrives while it is null is
    // dropped by the safe call.
    var gcsChromeClient: Gcs2ChromeClient? = null
    // rememberLauncherForActivityResult keeps one launcher across recompositions and always
    // invokes the latest onResult lambda. That lambda reads the variable assigned in the current
    // composition.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result: ActivityResult ->
            gcsChromeClient?.onFileChosen(result)
        }
    )
    return remember(allowMultipleSelection, list) {
        Gcs2ChromeClient(
            launcher,
            allowMultipleSelection,
            list
        )
    }.also {
        // Runs on every composition, linking the current callback variable to the remembered
        // client.
        gcsChromeClient = it
    }
}

//-------------------------------------- webView 调用本地方法------------------------------------------------
@Throws(JSONException::class)
fun onBridgeMessage(
    view: WebView?,
    h5Type: String,
    json: String?,
    webViewNavigator: WebViewNavigator,
    navController: Nav3Controller,
    scope: CoroutineScope
) {
    // Public entry point for page messages; all the work happens in handleBridgeMessage. @Throws
    // lets Java callers see that malformed JSON raises JSONException.
    handleBridgeMessage(view, h5Type, json, webViewNavigator, navController, scope)
}

/**
 * Dispatches one page message. The JSON carries a "type" string, and its payload is usually an
 * array whose elements are objects or JSON-encoded strings; most handlers read element 0. Close,
 * login, toast and unauthorized types act the same on every page and run on the caller's thread.
 * Every other type is handled in a coroutine and matched against h5Type, and pairs that match
 * nothing do nothing.
 */
@Throws(JSONException::class)
private fun handleBridgeMessage(
    view: WebView?,
    h5Type: String,
    json: String?,
    webViewNavigator: WebViewNavigator,
    navController: Nav3Controller,
    scope: CoroutineScope
) {
    // A null message is ignored. A message that is not JSON makes the JSONObject constructor throw
    // JSONException.
    json ?: return
    val data = JSONObject(json)
    // optString returns "" when "type" is missing, which falls through to the page-specific branch
    // and matches nothing there.
    val type = data.optString("type")
    when (type) {
        "toClose", "CHF_CashMain", "Route_HomePage" -> {
            onCloseClick(navController)
        }
        "Rount_Login" -> {
            // Logs the user out through LocalUserUtils; "toLogin" on Ipo pages does the same.
            LocalUserUtils.loginOut()
        }
        "showToast" -> {
            var msg: Pair<String, String>? = null
            // Each element is parsed into a text/symbol pair, and only the text of the first pair
            // is shown. An absent or empty payload leaves msg null, so no toast appears. For
            // example, a payload of ["{\"text\":\"Saved\"}"] shows "Saved".
            data.optJSONArray("payload")?.let { array ->
                (0 until array.length()).map {
                    // optString on an element that is already an object returns its JSON text, so
                    // both nested objects and string-encoded elements parse here.
                    JSONObject(array.optString(it)).run {
                        optString("text") to optString("symbol")
                    }
                }.also {
                    msg = it.firstOrNull()
                }
            }
            msg?.let {
                Toast.makeText(LocalApplication.context(), it.first, Toast.LENGTH_SHORT).show()
            }
        }
        "unauthorized" -> {
            // The payload here is an object with string fields code and status. Code "-201" with
            // status "0" shows the timeout toast, refreshes the token and closes the page two
            // seconds later. "-201" with "1" raises OffLine, and "-202" raises Unauthorized. Any
            // other pair does nothing.
            val payload = data.optJSONObject("payload")
            val code = payload.optString("code")
            val status = payload.optString("status")
            if(code == "-201") {
                if (status == "0") {
                    ToastUtils.showToast(R.string.token_timeout_str)
                    // 刷新Token
                    HeaderInterceptor.refreshToken()
                    // The delay runs in the page's scope. If the page leaves composition first,
                    // the coroutine is cancelled and goBack is not called.
                    scope.launch {
                        delay(2000)
                        onCloseClick(navController)
                    }
                } else if (status == "1") {
                    AuthManager.triggerEvent(AuthEvent.OffLine)
                }
            } else if (code == "-202") {
                AuthManager.triggerEvent(AuthEvent.Unauthorized)
            }
        }
        else -> {
            // The coroutine runs in the page's scope on Dispatchers.Default, so the page leaving
            // composition cancels any work that has not started.
            scope.launch(Dispatchers.Default) {
                // The page type decides which message types are understood, and the same name can
                // act differently per page. For example, "Route_Deposit_Now" steps back in web
                // history on CashMoney and EDDA pages but pops the native screen on Other pages.
                if (h5Type == WebType.Ipo.type) {// IPO 列表页面
                    when (type) {
                        "toAccountDetail" -> {
                            // Reads accountNo and accountType from the first payload element. An
                            // empty or missing array does nothing, and missing fields are passed
                            // on as "".
                            data.optJSONArray("payload")?.let { array ->
                                if (array.length() != 0) {
                                    JSONObject(array.optString(0)).run {
                                        val accountNo = optString("accountNo")
                                        val accountType = optString("accountType")
                                        HomeScreen.toAccountDetail(navController, accountNo, accountType)
                                    }
                                }
                            }

                        }

                        "frequentlyAskedQuestions" -> {
                            // 功能开发中
                            ToastUtils.showToast(R.string.func_development_inprogress)
                        }

                        "toGrayMarket" -> {
                            // 从 payload 数组中取出第一个元素并解析 Json
                            data.optJSONArray("payload")?.let { array ->
                                if (array.length() != 0) {
                                    JSONObject(array.optString(0)).run {
                                        val symbol = optString("symbol")
                                        val exchange = optString("exchange")
                                        // A gray market entry without a symbol shows the
                                        // in-progress toast instead of opening trade, whereas
                                        // "toTrade" opens trade with whatever symbol it receives.
                                        if (symbol.isNotEmpty()) {
                                            TradeScreen.toTrade(
                                                navController,
                                                typeToExchange(exchange).type,
                                                symbol
                                            )
                                        } else {
                                            ToastUtils.showToast(R.string.func_development_inprogress)
                                        }
                                    }
                                }
                            }
                        }

                        "toLogin" -> {
                            // 跳转到 Native 的登录界面
                            LocalUserUtils.loginOut()
                        }

                        "toTrade" -> {
                            // 打开交易页面:从 payload 数组中取出第一个元素并解析 Json
                            data.optJSONArray("payload")?.let { array ->
                                if (array.length() != 0) {
                                    // typeToExchange maps the exchange string to a value whose
                                    // type is passed to the trade screen together with the symbol.
                                    JSONObject(array.optString(0)).run {
                                        val symbol = optString("symbol")
                                        val exchange = optString("exchange")
                                        // 跳转到交易页面
                                        TradeScreen.toTrade(
                                            navController,
                                            typeToExchange(exchange).type,
                                            symbol
                                        )
                                    }
                                }
                            }
                        }

                        "toUpgradeMarginAccount" -> {
                            // 功能开发中
                            ToastUtils.showToast(R.string.func_development_inprogress)
                        }

                        "askBCAN" -> {
                            // Only the event itself matters on the "SHOW_ASK_BCAN" channel; the
                            // value posted is an empty string.
                            Bus.getBus<String>("SHOW_ASK_BCAN").post("")
                        }

                        "toDeposit" -> {
                            // 打开Deposit 页面
                            HomeScreen.toWebPage(
                                navController,
                                WebType.CashMoney.url,
                                WebType.CashMoney.title.getAppString(),
                                WebType.CashMoney
                            )
                        }

                        "share" -> {
                            // IPO详情页面分享
                            val imageList = ArrayList<IPOShareResponse>()
                            // Every payload element is decoded, but only the first one that yields
                            // a bitmap is shared below.
                            data.optJSONArray("payload")?.let { array ->
                                (0 until array.length()).forEach {
                                    JSONObject(array.optString(it)).run {
                                        // Base64解码，转换为Bitmap
                                        val base64String = optString("base64Image")
                                        // substringAfter(",") drops a data URL prefix such as
                                        // "data:image/png;base64,". When there is no comma, the
                                        // whole string is decoded.
                                        val decodedByteArray = Base64.decode(
                                            base64String.substringAfter(","),
                                            Base64.DEFAULT
                                        )
                                        // BitmapFactory returns null for bytes that are not an
                                        // image, and return@run then skips only that element.
                                        val bitmap = BitmapFactory.decodeByteArray(
                                            decodedByteArray,
                                            0,
                                            decodedByteArray.size
                                        )
                                            ?: return@run
                                        // This local shadows the outer message type inside the
                                        // block; the IpoNewDetail copy names it imageType instead.
                                        val type = optString("type")
                                        val symbol = optString("symbol")
                                        // 添加到列表中
                                        imageList.add(
                                            IPOShareResponse(
                                                type,
                                                symbol,
                                                base64String,
                                                bitmap
                                            )
                                        )
                                    }
                                }

                            }
                            // 目前只支持分享第一张图片
                            imageList.firstOrNull()?.bitmap?.let {
                                // Shares the first decoded bitmap from the main activity using
                                // request code 0x1001. When no element decoded, nothing is shared.
                                ImageUtil.saveAndShareImage(
                                    AppActivityManager.mainActivity,
                                    it,
                                    0x1001
                                )
                            }
                        }

                        "callServicePhone" -> {
                            // 跳转到 H5 页面:下单客服的页面
                            HomeScreen.toWebPage(
                                navController,
                                WebType.PhoneOrder.url,
                                WebType.PhoneOrder.title.getAppString(),
                                WebType.PhoneOrder
                            )
                        }

                    }

                } else if (h5Type == WebType.PhoneOrder.type) {
                    when (type) {
                        "toCallPhone" -> {
                            data.optJSONArray("payload")?.let { array ->
                                if (array.length() > 0) {
                                    JSONObject(array.optString(0)).run {
                                        // Dials the "phone" field of the first payload element
                                        // from the main activity; a missing field becomes "".
                                        val phoneNumber = optString("phone").toString()
                                        callPhoneNumber(
                                            AppActivityManager.mainActivity,
                                            phoneNumber
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else if (h5Type == WebType.PiAuth.type || h5Type == WebType.PowerBuy.type) {

                } else if (h5Type == WebType.CashMoney.type) {// 入金出金相关页面
                    // Only these names are matched for cash-in and cash-out pages; any other type
                    // is ignored.
                    when (type) {
                        "CHF_CashMain" -> {
                            // 返回原生入金出金列表页面
                            navController.goBack()
                        }

                        "Route_Deposit_Now" -> {
                            // 网页后退
                            webViewNavigator.navigateBack()
                        }

                        "CHF_Cash_Instruction" -> {
                            // 功能开发中
                            ToastUtils.showToast(R.string.func_development_inprogress)
                        }

                        "CHF_Deposit_Record" -> {
                            // 调用出入金记录列表页面
                            HomeScreen.toWebPage(
                                navController,
                                WebType.WithDrawRecord.url,
                                WebType.WithDrawRecord.title.getAppString(),
                                WebType.WithDrawRecord
                            )
                        }

                        // 功能未完成
                        "CHF_Deposit_Notice" -> {
                            ToastUtils.showToast(R.string.func_development_inprogress)
                        }
                    }
                } else if (h5Type == WebType.IpoSubDetail.type) {
                    //点击新股列表页的打新按钮，打开打新详情页
                    when (type) {
                        "toEkyc" -> {//认证开户

                            // Opens the middleware page through ExternalLinkUtils from the main
                            // activity; no payload is read.
                            ExternalLinkUtils.openMiddlewarePage(
                                AppActivityManager.mainActivity
                            )
                        }

                        "toAccountDetail" -> { //账户详情
                            data.optJSONArray("payload")?.let { array ->
                                if (array.length() != 0) {
                                    JSONObject(array.optString(0)).run {
                                        val accountNo = optString("accountNo")
                                        val accountType = optString("accountType")
                                        HomeScreen.toAccountDetail(navController, accountNo, accountType)
                                    }
                                }
                            }
                        }

                        "toDeposit" -> {//入金
                            // 打开Deposit 页面
                            HomeScreen.toWebPage(
                                navController,
                                WebType.CashMoney.url,
                                WebType.CashMoney.title.getAppString(),
                                WebType.CashMoney
                            )

                        }

                        "callServicePhone" -> {//下单客服
                            // 跳转到 H5 页面:下单客服的页面
                            HomeScreen.toWebPage(
                                navController,
                                WebType.PhoneOrder.url,
                                WebType.PhoneOrder.title.getAppString(),
                                WebType.PhoneOrder
                            )
                        }
                    }

                } else if (h5Type == WebType.IpoSubconfirmDetailUrl.type){
                    //确认认购详情页面
                    when (type) {
                        "toAccountDetail" -> {//跳转到 Account页面

                            data.optJSONArray("payload")?.let { array ->
                                if (array.length() != 0) {
                                    JSONObject(array.optString(0)).run {
                                        val accountNo = optString("accountNo")
                                        val accountType = optString("accountType")
                                        HomeScreen.toAccountDetail(navController, accountNo, accountType)
                                    }
                                }
                            }
                        }
                        "toDeposit" -> {//跳转入金界面
                            HomeScreen.toWebPage(
                                navController,
                                WebType.CashMoney.url,
                                WebType.CashMoney.title.getAppString(),
                                WebType.CashMoney
                            )
                        }
                        "callServicePhone" -> {//联系客服
                            HomeScreen.toWebPage(
                                navController,
                                WebType.PhoneOrder.url,
                                WebType.PhoneOrder.title.getAppString(),
                                WebType.PhoneOrder
                            )

                        }

                    }

                } else if (h5Type == WebType.IpoNewDetail.type) {
                    // IPO详情页面
                    when (type) {
                        // IPO详情页面分享
                        "share" -> {
                            // Uses the same decoding and first-image sharing as the Ipo "share"
                            // handler.
                            val imageList = ArrayList<IPOShareResponse>()
                            data.optJSONArray("payload")?.let { array ->
                                (0 until array.length()).forEach {
                                    JSONObject(array.optString(it)).run {
                                        // Base64解码，转换为Bitmap
                                        val base64String = optString("base64Image")
                                        val decodedByteArray = Base64.decode(
                                            base64String.substringAfter(","),
                                            Base64.DEFAULT
                                        )
                                        val bitmap = BitmapFactory.decodeByteArray(
                                            decodedByteArray,
                                            0,
                                            decodedByteArray.size
                                        )
                                            ?: return@run
                                        val imageType = optString("type")
                                        val symbol = optString("symbol")
                                        // 添加到列表中
                                        imageList.add(
                                            IPOShareResponse(
                                                imageType,
                                                symbol,
                                                base64String,
                                                bitmap
                                            )
                                        )
                                    }
                                }
                            }
                            // 目前只支持分享第一张图片
                            imageList.firstOrNull()?.bitmap?.let {
                                ImageUtil.saveAndShareImage(
                                    AppActivityManager.mainActivity,
                                    it,
                                    0x1001
                                )
                            }
                        }
                    }
                } else if (h5Type == WebType.WithDrawRecord.type) { // 入金记录列表页面

                } else if (h5Type == WebType.WithDraw.type) { // 出金页面

                    when (type) {
                        "phoneNumber" -> { // 拨打客服电话
                            // Dials the number written in the code, not one sent by the page.
                            callPhoneNumber(
                                AppActivityManager.mainActivity,
                                "85200000000"
                            )
                        }
                    }
                } else if (h5Type == WebType.EDDA.type) {
                    //绑卡的H5页面
                    when (type) {
                        "Route_Deposit_Now" -> { // 网页后退
                            webViewNavigator.navigateBack()
                        }

                        "CHF_Deposit_Record" -> { // 跳转到入金出金记录列表页面
                            HomeScreen.toWebPage(
                                navController,
                                WebType.WithDrawRecord.url,
                                WebType.WithDrawRecord.title.getAppString(),
                                WebType.WithDrawRecord
                            )
                        }

                        "CHF_Cash_Instruction" -> {
                            // 功能开发中
                            ToastUtils.showToast(R.string.func_development_inprogress)
                        }

                        "CHF_Deposit_Notice" -> {
                            // 功能开发中
                            ToastUtils.showToast(R.string.func_development_inprogress)
                        }

                        "CHF_Deposit_Funds" -> {
                            // 功能开发中
                            ToastUtils.showToast(R.string.func_development_inprogress)
                        }

                        "Route_CHF_CashMain" -> {
                            // 返回原生入金出金列表页面
                            navController.goBack()
                        }

                        "CHF_CashMain" -> {
                            // 返回原生入金出金列表页面
                            navController.goBack()
                        }
                    }
                } else if (h5Type == WebType.DerivativeScc.type) {
                    // 衍生品风险提示页面

                } else if (h5Type == WebType.RpqQuestionNaire.type) {
                    // 投资知识测试页面
                } else if (h5Type == WebType.UsOptionSquotes.type) {
                    // 美股期权风险披露页面

                    when (type) {
                        "submitEvent" -> { // 提交事件
                            // Pops the page first, then refreshes the user's level.
                            navController.goBack()
                            LocalUserUtils.refreshLevel()
                        }
                    }
                } else if (h5Type == WebType.Fundtransfer.type) {
                    //资金转仓页面
                    when (type) {
                        "CHF_Deposit_Record" -> { // 调用入金出金记录列表页面
                            // Appends "&key=3" to the record list url; other callers open the
                            // plain url.
                            HomeScreen.toWebPage(
                                navController,
                                "${WebType.WithDrawRecord.url}&key=3",
                                WebType.WithDrawRecord.title.getAppString(),
                                WebType.WithDrawRecord
                            )
                        }
                    }
                } else if (h5Type == WebType.BindEdda.type) {

                    when (type) {
                        "Route_CHF_CashMain" -> {
                            // 返回原生账户列表页面
                            navController.goBack()
                        }
                    }

                } else if (h5Type == WebType.StatementRecords.type) {// 结记录页面
                    when (type) {
                        "share" -> {// 分享
                            // Here the payload is a single object, not an array. Its base64Image
                            // and title go to saveBase64Pdf, which returns a file or null, and the
                            // PDF is shared only when a file comes back.
                            data.optJSONObject("payload").run {
                                val base64Image = optString("base64Image")
                                val title = optString("title")
                                val destFile = PdfUtils.saveBase64Pdf(title, base64Image)
                                destFile?.let {
                                    PdfUtils.sharePdf(it)
                                }
                            }
                        }

                        "Route_CHF_CashMain" -> {
                            // 返回原生账户列表页面
                            navController.goBack()
                        }
                    }
                } else if (h5Type == WebType.Other.type) { //风险评测列表
                    when (type) {
                        "Route_Deposit_Now" -> {
                            navController.goBack()
                        }
                    }


                } else if (h5Type == WebType.Bcan.type || h5Type == WebType.BankInfo.type) { //修改开户信息
                    when (type) {

                    }

                } else if (h5Type == WebType.ChiefMain.type) {// 宗主广场
                    when (type) {
                        "toChiefDetail" -> {
                            // The payload is an object with an id. For example, id "42" opens
                            // "<ChiefDetail url>?id=42" with an empty title, so the detail page
                            // shows its own title.
                            data.optJSONObject("payload").run {
                                val userId = optString("id")
                                HomeScreen.toWebPage(
                                    navController,
                                    "${WebType.ChiefDetail.url}?id=${userId}",
                                    "",
                                    WebType.ChiefDetail
                                )
                            }
                        }
                    }
                } else if (h5Type == WebType.ChiefDetail.type) {
                    // 宗主的详情页面
                    when (type) {
                        "callServicePhone" -> {
                            // Opens the chat page at ChatUrlUtils.chatUrl() under the Chat title.
                            HomeScreen.toWebPage(
                                navController,
                                ChatUrlUtils.chatUrl(),
                                WebType.Chat.title.getAppString(),
                                WebType.Chat
                            )
                        }
                    }
                } else if (h5Type == WebType.USOptionsOpen.type) {

                }
            }
        }
    }
}

/**
 * Thin load-progress strip. Progress p in 0..1 splits the row by weight into a colored part of p
 * and an empty part of 1 - p; at 0.3 the colored box gets weight 0.3 and the empty box 0.7.
 */
@Composable
fun ProgressBar(loadingState: Float) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Modifier.weight rejects values that are not positive, so each box is added only when its
        // share is above zero. At 0 only the empty box remains, and at 1 only the colored box.
        if (loadingState > 0f) {
            Box(Modifier.height(2.dp).weight(loadingState).background(Color(0xFF377EE9)))
        }
        if (loadingState < 1f) {
            Box(Modifier.height(2.dp).weight(1 - loadingState))
        }
    }
}

/**
 * An 18dp clickable icon drawn from the drawable id floatRes; every icon gets the same content
 * description.
 */
@Composable
fun NavIcon(
    floatRes: Int,// 图标资源
    onClick: () -> Unit // 点击事件
) {
    Image(
        painter = painterResource(id = floatRes),
        contentDescription = "Navigation icon",
        modifier = Modifier
            .size(18.dp)
            .clickable { onClick() }
    )
}

/**
 * Hosts the WebView itself. It wires the pooled view in through factory, onCreated and onDispose,
 * adds a page client and a chrome client, and follows the soft keyboard so focused fields are
 * scrolled into view. The context must be an Activity that is also a LifecycleOwner, or this
 * throws.
 */
@Composable
fun WebViewContent(
    modifier: Modifier = Modifier,
    webViewState: WebViewState,
    webViewNavigator: WebViewNavigator,
    h5Type: String,
    navController: Nav3Controller,
    scope: CoroutineScope,
    allowMultipleSelection: Boolean = false,
    list: List<String>? = null
) {
    val isSystemInDarkTheme = isSystemInDarkTheme()
    // "Y" or "N" is handed to Gcs2Client to describe the theme.
    val darkMode = if (isSystemInDarkTheme) "Y" else "N"
    // Shared state: configureWebView fills it, and the keyboard listener and
    // scrollFocusedInputIntoView read it.
    val webView = remember { mutableStateOf<WebView?>(null) }

    // 获取当前 Composable 上下文和生命周期
    val context = LocalContext.current
    // The pooled view needs a lifecycle owner; without one, composition fails here with
    // IllegalStateException.
    val lifecycleOwner = (context as? LifecycleOwner)
        ?: throw IllegalStateException("当前上下文不是 LifecycleOwner")

    // 键盘高度
    val keyboardHeight = remember { mutableIntStateOf(0) }

    // 注册键盘监听（自动销毁）
    DisposableEffect(Unit) {
        // Casts the context to Activity. The global layout listener runs after every layout pass
        // of the window.
        val decorView = (context as Activity).window.decorView
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = decorView.rootView.height
            // Root height minus the visible frame's bottom gives the height the keyboard covers.
            // For example, a 2400 px root with a visible bottom of 1500 gives 900.
            val currentKeyboardHeight = screenHeight - rect.bottom

            // Gaps of 200 px or less count as no keyboard, so small insets are not taken for a
            // keyboard.
            if (currentKeyboardHeight > 200) {
                keyboardHeight.intValue = currentKeyboardHeight
                // 键盘弹出后把焦点输入框滚动到可见区域
                webView.value?.postDelayed({
                    scrollFocusedInputIntoView(webView)
                }, 300)
            } else {
                keyboardHeight.intValue = 0
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Removing the listener on dispose stops it from firing after the screen leaves and from
        // holding the decor view and webView state.
        onDispose {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
    // Runs once each time this enters composition. ADJUST_PAN makes the main activity's window pan
    // to keep the focused view visible instead of resizing.
    LaunchedEffect(Unit) {
        AppActivityManager.mainActivity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }
    // The client is rebuilt only when allowMultipleSelection or list changes.
    val chromeClient = rememberGcsChromeClient(allowMultipleSelection, list = list)
    // Remembered without keys, so it keeps the darkMode and scope from the first composition even
    // if the theme changes later.
    val client =
        remember { Gcs2Client(darkMode, scope) }

    // Accompanist calls factory to obtain the view, then onCreated to configure it, and onDispose
    // when it leaves composition. Each pooled view is therefore acquired, configured and released
    // once per stay on screen.
    WebView(
        state = webViewState,
        modifier = modifier,
        navigator = webViewNavigator,
        onCreated = { view ->
            configureWebView(
                isSystemInDarkTheme,
                h5Type,
                webViewNavigator,
                navController,
                scope,
                webView,
                view
            )
        },
        onDispose = { webView ->
            releaseWebView(
                webView
            )
        },
        client = client,
        chromeClient = chromeClient,
        factory = { ctx ->
            createWebView(lifecycleOwner, ctx)
        }
    )
}
