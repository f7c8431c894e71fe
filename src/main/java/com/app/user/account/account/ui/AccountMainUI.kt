/*
 * Renders the account tab: a signed-in user whose userType is 0 sees a full-screen open-account
 * banner, and anyone else sees a header followed by a lazily built list of asset, banner,
 * shortcut, account and order sections. AccountMainVm holds the state and is initialized once with
 * the navigation controller when the screen first composes. While the screen is composed it keeps
 * a socket subscription for account info. It also listens on two bus channels that push balance
 * updates into the view model or make it request account info again. Every click handler here
 * shares the global lastClickTime, so a tap on any of them blocks all of them for 200 ms.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.rememberAsyncImagePainter
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.base.bus.Bus
import com.app.base.utils.LocaleUtils
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.bottomHigh
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.statusBarHeightModifier
import com.app.ui.viewmodel.LocalViewMode
import com.app.user.account.account.state.AccountHeaderState
import com.app.user.account.account.state.AccountMainState
import com.app.user.account.account.vm.AccountMainVm
import kotlinx.coroutines.CoroutineScope

@Composable
fun AccountMainUI(navController: Nav3Controller) {
    val viewModel: AccountMainVm = viewModel()
    val state = viewModel.state
    // Keyed on Unit, so initialize runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { viewModel.initialize(navController) }
    val coroutineScope = rememberCoroutineScope()
    // Also keyed on Unit, so subscriptions are made once. The bus handlers are registered with the
    // composition's coroutine scope, which is cancelled when the screen leaves composition, and
    // onDispose releases the socket subscription.
    DisposableEffect(Unit) { subscribeAccountEvents(coroutineScope, viewModel, this) }

    Column(modifier = Modifier.fillMaxSize().background(colorResource(AppColor.current.pageBackground)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A null user falls into the else branch, so the normal account content is shown while no
        // user is loaded; only a non-null user with userType 0 gets the banner.
        LocalUserUtils.appUser.value.let { user ->
            if (user != null && user.userType == 0) {
                OpenAccountBanner(viewModel)
            }else{
                Spacer(Modifier.statusBarHeightModifier())
                AccountHeaderUI(state.header)
                Content(navController, viewModel)
            }
        }

    }
}

/**
 * Narrows a bus of Any to one event type: the reified check drops any posted value that is not an
 * E. A refreshAccount post of another type is ignored silently, while E = Any lets every event
 * through.
 */
private inline fun <reified E> Bus.EventBus<Any>.subscribeEvent(owner: CoroutineScope, debounce: Long, crossinline action: (E) -> Unit) =
    register(owner, debounce) { if (it is E) action(it) }

/**
 * The value of run is the result of onDispose, so onDispose must stay the last expression for
 * DisposableEffect to accept it.
 */
private fun subscribeAccountEvents(coroutineScope: kotlinx.coroutines.CoroutineScope, viewModel: AccountMainVm, disposableEffectScope: DisposableEffectScope) =
    disposableEffectScope.run {
        // Paired with the unsubscribe in onDispose below; adding another subscription here needs a
        // matching release there.
        SocketManage.subscribe(SubscribeType.Position.AccountInfo)
        Bus.getBus("refreshAccount").subscribeEvent(coroutineScope, 100L) { data: TradeAccountBalanceResponse -> viewModel.applyBalance(data) }
        // The payload is ignored; any reconnect event only asks the view model to fetch account
        // info again.
        Bus.getBus("ws_reconnect").subscribeEvent(coroutineScope, 100L) { _: Any -> viewModel.requestAccountInfo() }
        onDispose { SocketManage.unsubscribe(SubscribeType.Position.AccountInfo) }
    }

@Composable
private fun Content(navController: Nav3Controller, viewModel: AccountMainVm) {
    val state = viewModel.state
    // rememberLazyListState keeps the scroll position across recompositions of this list.
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding), state = rememberLazyListState()) { buildContentItems(state, navController, this) }
}

/**
 * Rows appear in the order they are added to the scope, so the 84 dp spacer added last always ends
 * the list, after the order rows when they are present.
 */
private fun buildContentItems(state: AccountMainState, navController: Nav3Controller, lazyColumn: LazyListScope) {
    lazyColumn.item { AccountAssetUI(state.asset) }
    lazyColumn.item { AccountBanner(state.banner) }
    lazyColumn.item { ShortcutsRow(state.shortcuts) }
    lazyColumn.item { Spacer(Modifier.height(8.dp)) }
    lazyColumn.item { AccountUI(state.account) }
    // The order rows are added only when an account is selected; the
    // account, exchange and hide states are passed through so those rows read the same selection.
    if (state.account.state.account.value != null)LocalViewMode.homeOrdersUI(lazyColumn, navController, state.account.state.account, state.account.state.exchange, state.account.state.isHiddenAccount)
    lazyColumn.item { Spacer(Modifier.height(84.dp)) }
}

@Composable
private fun AccountHeader(accountHeaderState: AccountHeaderState) {
    Row(modifier = Modifier.fillMaxWidth().height(44.dp).padding(vertical = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // indication = null means no press ripple, and the click handler below is the only
        // reaction to a tap.
        Row(modifier = Modifier.fillMaxHeight().width(44.dp).background(colorResource(AppColor.current.iconBackground), shape = RoundedCornerShape(topEnd = 20.dp, bottomEnd = 20.dp)).clickable(interactionSource = MutableInteractionSource(), indication = null) {
            // Ignore clicks that come within 200 ms of the previous one
            val currentTimeMillis = System.currentTimeMillis()
            // Example: with lastClickTime at 1000, a tap at 1150 gives 950 < 1000 and is ignored.
            // A tap at 1200 gives 1000 >= 1000, so it is handled and lastClickTime becomes 1200.
            if (currentTimeMillis - 200 >= lastClickTime) {
                accountHeaderState.event.userEvent()
                lastClickTime = currentTimeMillis
            }
        }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(12.dp))
            Image(painterResource(R.drawable.icon_nav_sidebar), contentDescription = "go user", modifier = Modifier.size(28.dp))
        }
        Spacer(Modifier.width(46.dp))
        // weight(1f) gives the search box all the width left after the 44 dp user button, the two
        // 46 dp spacers and the 40 dp customer button.
        Row(modifier = Modifier.fillMaxHeight().weight(1f).background(Color.White.copy(0.4f), RoundedCornerShape(100.dp)).clickable(interactionSource = MutableInteractionSource(), indication = null) {
            val currentTimeMillis = System.currentTimeMillis()
            // Same 200 ms gate as the user button, and it shares the same lastClickTime, so a tap
            // here right after a user-button tap is dropped.
            if (currentTimeMillis - 200 >= lastClickTime) {
                accountHeaderState.event.searchEvent()
                lastClickTime = currentTimeMillis
            }
        }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(12.dp))
            Text(stringResource(R.string.app_optional_search_hint2), modifier = Modifier.offset(y = (-1.dp)), style = baseTextStyle().copy(Color.White.copy(0.6f)))

            Spacer(Modifier.weight(1f))
            Image(painterResource(R.drawable.ic_search_optional), "", modifier = Modifier.size(20.dp),colorFilter = ColorFilter.tint(Color.White.copy(0.6f)))
            Spacer(Modifier.width(12.dp))
        }
        Spacer(Modifier.width(46.dp))
        Row(modifier = Modifier.fillMaxHeight().width(40.dp).clickable(interactionSource = MutableInteractionSource(), indication = null) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - 200 >= lastClickTime) {
                accountHeaderState.event.customerEvent()
                lastClickTime = currentTimeMillis
            }
        }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.mipmap.icon_account_costumer_server), contentDescription = "costumer_server", modifier = Modifier.size(24.dp), colorFilter = ColorFilter.tint(Color.White))
        }
    }
}

@Composable
private fun OpenAccountBanner(viewModel: AccountMainVm) {
    // remember has no keys, so the locale is read once while this banner stays composed. The when
    // has no else branch, so it must cover every LocaleBean value. All three locales use the same
    // background image; only the button image differs.
    val (bg, button) = remember { LocaleUtils.detectLocale().let { locale ->
        when (locale) {
            LocaleUtils.LocaleBean.CN -> Pair(R.mipmap.bg_no_account_sc, R.mipmap.btn_open_account_sc)
            LocaleUtils.LocaleBean.TW -> Pair(R.mipmap.bg_no_account_sc, R.mipmap.btn_open_account_tc)
            LocaleUtils.LocaleBean.US -> Pair(R.mipmap.bg_no_account_sc, R.mipmap.btn_open_account_us)
        }
    } }
    Box(modifier = Modifier.fillMaxSize().padding(bottom = bottomHigh), contentAlignment = Alignment.TopStart) {
        // The first noAccountList entry's imageUrl is loaded with the local background as its
        // placeholder. An empty list or a null URL falls back to the local background alone.
        Image(viewModel.noAccountList.firstOrNull()?.imageUrl?.let { rememberAsyncImagePainter(model = it ,placeholder = painterResource(bg))} ?: painterResource(bg), contentDescription = "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        Column(modifier = Modifier.fillMaxSize(),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.statusBarHeightModifier())
            AccountHeader(viewModel.state.header)
            // This weighted spacer takes all free height, pushing the open-account button to the
            // bottom above the 12 dp spacer and the bottomHigh padding.
            Spacer(Modifier.weight(1F))
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(48.dp).clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - 200 >= lastClickTime) {
                    // The open-account event comes from the account sub-state, not the header
                    // state, even though it is triggered from the banner.
                    viewModel.state.account.event.openAccountEvent()
                    lastClickTime = currentTimeMillis
                }
            }, contentAlignment = Alignment.Center) {
                Image(painterResource(button), contentDescription = "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
            }
            Spacer(Modifier.height(12.dp))
        }
    }
}
