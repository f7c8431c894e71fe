package com.app.main.ui

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.bus.Bus
import com.app.base.utils.mmkv.MMKVHelper
import com.app.main.ui.compose.showGlobalPopUps
import com.app.main.ui.push.NotificationArrivedEvent
import com.app.main.ui.viewmodel.MainNavViewModel
import com.app.market.marketGraph
import com.app.socket.SocketManage
//import com.app.trade.addTradeGraph
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.OptionalScreen
import com.app.ui.nav.Screen
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.smallTextStyle
import com.app.ui.ui.compose.BottomHigh
import com.app.ui.ui.compose.ComposeToast
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.fitWindow
import com.app.ui.viewmodel.rememberLocalViewMode
import com.app.user.userGraph

import kotlinx.coroutines.launch

/**
 * 只有这些页面展示底部导航，其余都不展示
 */
private val hasBottomBarRoutes: List<Nav3Entry> = listOf(
    HomeScreen.Main, OptionalScreen.Main, MarketScreen.Main
)

/**
 * Must keep the same order and length as hasBottomBarRoutes: NavBottomUI pairs them by index, so
 * the tab at position i switches to hasBottomBarRoutes[i].
 */
private val bottomBarRouteItem: List<Screen> = listOf(
    HomeScreen,
    OptionalScreen,
    MarketScreen,
)

@Composable
fun MainNavUI3() {
    val viewModel: MainNavViewModel = viewModel()
    // The initial key is only used when the stack is first created; a restored stack keeps its
    // saved entries and ignores this choice.
    val backStack = rememberNavBackStack(
        when {
            // With no stored access token the stack starts at the login/register home; otherwise
            // it opens on the optional tab and connects the socket once.
            MMKVHelper.getAccessToken2().isEmpty() -> UserScreen.LoginAndRegisterHome
            else -> {
                // This effect only enters composition in the logged-in branch, so the socket is
                // connected only when a token exists at first composition.
                LaunchedEffect(Unit) { SocketManage.connect() }
                OptionalScreen.Main
            }
        }
    )
    val navController = remember { Nav3Controller(backStack) }
    val coroutineScope = rememberCoroutineScope()

    rememberLocalViewMode()

    LaunchedEffect(Unit) {
        // 监听导航请求
        Bus.with<String>("activity_navigate").subscribe(this) {
            navController.handleActivityNavigate(it)
        }
        // On logout all sockets are closed before the login screen is pushed, so no socket
        // outlives the session. The 100L argument is passed through to Bus as given.
        Bus.with<Any>("LOGIN_OUT").subscribe(this, 100L) {
            SocketManage.closeAllSockets()
            // The navigation runs in the composition-scoped coroutine rather than the effect
            // scope, so it is tied to this screen's lifetime.
            coroutineScope.launch {
                navController.navigate(UserScreen.Login(false))
            }
        }
    }
    // A separate effect keyed by the event name keeps the notification subscription independent of
    // the navigation and logout subscriptions above.
    LaunchedEffect("event_notification_click") {
        Bus.with<NotificationArrivedEvent>("event_notification_click").subscribe(this) {
            viewModel.state.pushMsg.value = it.message
            // The controller is handed to the view model together with the message so it can
            // navigate when the notification is handled.
            viewModel.bindController(navController)
        }
    }

    Surface(
        modifier = Modifier.fitWindow().navigationBarsPadding()
    ) {
        Scaffold(
            bottomBar = {
                val shouldShowBottomBar by remember {
                    // derivedStateOf recomputes only when the current route changes, so the bottom
                    // bar recomposes just when its visibility flips.
                    derivedStateOf { hasBottomBarRoutes.contains(navController.currentRoute()) }
                }

                if (shouldShowBottomBar)
                    NavBottomUI(navController.currentRoute(), navController)
            },
            containerColor = AppColor.current.background.colorResource()
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // Every destination that can be pushed onto the back stack must be registered by
                // one of these graph builders, or NavDisplay has no content for its key.
                val entryProvider = entryProvider<NavKey> {
                    mainGraph(navController)
                    homeGraph(navController)
                    userGraph(navController)
                    marketGraph(navController)
                    //addTradeGraph(navController)
                }

                NavDisplay(
                    backStack = backStack,
                    contentAlignment = Alignment.Center,
                    onBack = { navController.resetStack() },
                    entryDecorators = listOf(
                        // Saves state to the SavedStateRegistry.
                        rememberSaveableStateHolderNavEntryDecorator(),
                        // Provides access to the ViewModelStore.
                        rememberViewModelStoreNavEntryDecorator(),
                    ),
                    transitionSpec = {
                        slideInHorizontally(initialOffsetX = { it }) togetherWith slideOutHorizontally(
                            targetOffsetX = { -it }
                        )
                    },
                    popTransitionSpec = {
                        slideInHorizontally(initialOffsetX = { -it }) togetherWith slideOutHorizontally(
                            targetOffsetX = { it }
                        )
                    },
                    predictivePopTransitionSpec = {
                        slideInHorizontally(initialOffsetX = { -it }) togetherWith slideOutHorizontally(
                            targetOffsetX = { it }
                        )
                    },
                    entryProvider = entryProvider
                )

                // Drawn after NavDisplay inside the same Box so global pop-ups and toasts sit on
                // top of every screen.
                showGlobalPopUps(navController)
                Box(Modifier.align(Alignment.Center)) {
                    // 全局Toast
                    ComposeToast.showAllToasts()
                }
            }
        }
    }
}

@Composable
private fun NavBottomUI(currentRoute: NavKey, navController: Nav3Controller) {
    // The outer box is 22.dp taller than the bar so the card's elevation shadow has room above it.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(BottomHigh + 22.dp), contentAlignment = Alignment.BottomCenter) {
        Card(
            shape = RoundedCornerShape(0.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
        ) {
            Row(
                Modifier
                    .click(200) {//点击事件被消费
                    }
                    .height(BottomHigh)
                    .fillMaxWidth()
                    .background(AppColor.current.background.colorResource()),
                Arrangement.Center,
                Alignment.CenterVertically
            ) {
                // Position in hasBottomBarRoutes is used as the tab index, so it must line up
                // one-to-one with bottomBarRouteItem; a route not in the list gives -1 and no tab
                // is selected.
                val currentIndex = hasBottomBarRoutes.indexOf(currentRoute)
                bottomBarRouteItem.forEachIndexed { index, screen ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .click(200) {
                                // Tapping the tab that is already selected does nothing, so the
                                // current tab's stack is left as it is.
                                if (currentIndex != index) {
                                    navController.switchTo(hasBottomBarRoutes[index])
                                }
                            },
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        val selected = currentIndex == index
                        Image(
                            painterResource(if (selected) screen.selectIcon else screen.icon),
                            stringResource(screen.table),
                            Modifier.size(32.dp)
                        )
                        // A table value of 0 means the tab shows only its icon with no label.
                        if (screen.table != 0) Text(
                            stringResource(screen.table),
                            lineHeight = 18.sp,
                            style = smallTextStyle.copy(
                                color = if (selected) AppColor.current.selected.colorResource()
                                else AppColor.current.unselected.colorResource()
                            )
                        )
                    }
                }
            }
        }
    }
}
