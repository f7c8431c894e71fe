/*
 * Hosts the app-wide pop-ups, with one composable per dialog. Each one turns an outside signal
 * into Compose state that its dialog reads: a Bus channel keyed by a string, the AuthManager event
 * flow, shared LocalViewMode state, or a view model. A signal only sets a flag or value, and the
 * dialog's own buttons reset it. Subscriptions are made inside LaunchedEffect so they are set up
 * once, not on every recomposition. The auth-event collection ends when showUserPopup leaves
 * composition.
 */
package com.app.main.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.TopTipsBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.base.utils.kt.getAppString
import com.app.main.ui.viewmodel.WindowPopAdvertiseVM
import com.app.main.ui.viewmodel.WindowsUserPopupVM
import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.ui.dialog.BiometricVerifyDialog
import com.app.ui.ui.dialog.showLoginNoticeDialog
import com.app.ui.ui.dialog.showOffLineDialog
import com.app.ui.ui.kit.dialog.SureDialog
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.ui.ui.kit.dialog.showBaseBottomDialog
import com.app.ui.utils.web.WebType
import com.app.ui.viewmodel.LocalViewMode
import com.app.user.account.login.dialog.BiometricOpenDialog
import com.app.user.account.setting.ui.UpdatePopWindUI
import com.app.user.account.setting.vm.CheckUpdateVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Calls every pop-up host once. They share only navController and hold no state in common here.
 */
@Composable
fun showGlobalPopUps(navController: Nav3Controller) {
    //广告弹窗
    showWindowPopup(navController)
    //顶部消息栏
    showTopTips(navController)
    //用户生物验证-掉线-冻结弹窗
    showUserPopup(navController)
    //版本更新
    showUpdatePopup(navController)
    //ip变化降级提示
    showIpChangeDowngradeTip()
    //询问bcan弹窗
    showAskBcan(navController)
}

/**
 * 询问bcan弹窗
 */
@Composable
fun showAskBcan(navController: Nav3Controller) {
    // Remembered so the flag survives recomposition. The same MutableState is handed to
    // SureTwoBtDialog, which reads it for visibility.
    val show = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // The payload string is ignored, so any post on this channel opens the dialog.
        // Registration uses the effect's coroutine scope.
        Bus.with<String>("SHOW_ASK_BCAN").register(this) {
            show.value = true
        }
    }
    //询问bcan弹窗
    SureTwoBtDialog(
        show,
        des = stringResource(R.string.trade_no_nobcan),
        title = stringResource(R.string.trade_no_nobcan_title),
        sureBtText = stringResource(R.string.trade_apply_now),
        cancelBtText = stringResource(R.string.trade_apply_later),
        onSureClick = {
            val webType = WebType.Bcan
            HomeScreen.openWebView(
                navController,
                webType.url,
                webType.title.getAppString(),
                webType
            )
        }
    )
}

/**
 * 顶部消息栏
 */
@Composable
private fun showTopTips(navController: Nav3Controller) {
    val scope = rememberCoroutineScope()
    // Null means no tip is shown, and a non-null bean is what TopTips renders.
    val topTip = remember { mutableStateOf<TopTipsBean?>(null) }
    LaunchedEffect(Unit) {
        // Each received tip replaces the current one at once.
        Bus.with<TopTipsBean>("TopTipsBean").register(this) {
            topTip.value = it
            // Runs on the main dispatcher, so the tip is cleared 3000 ms after it arrived. Each
            // arrival starts its own timer job.
            scope.launch(Dispatchers.Main) {
                delay(3000L)
                topTip.value = null
            }
        }
    }
    //顶部消息栏
    TopTips(topTip) {
        // TopTips hands back a destination on click, which is navigated to directly.
        navController.navigate(it)
    }
}

/**
 * ip变化降级提示
 */
@Composable
fun showIpChangeDowngradeTip() {
    // Visibility is the shared LocalViewMode.showIpChangeTips state, so setting it true anywhere
    // in the app shows this dialog. The button sets it back to false.
    SureDialog(
        LocalViewMode.showIpChangeTips,
        R.string.ip_change_downgrade.getAppString(),
        false,
        sureBtText = stringResource(R.string.i_know),
        onSureClick = {
            LocalViewMode.showIpChangeTips.value = false
        }
    )
}


/**
 * 广告弹窗
 */
@Composable
private fun showWindowPopup(navController: Nav3Controller){
    //广告
    val windowPopAdvertise = viewModel<WindowPopAdvertiseVM>()
    // Keyed on the login result, so the effect reruns when that value differs between
    // recompositions, for example after logging in.
    LaunchedEffect(LocalUserUtils.isLogin()) {
        //判断是否登陆
        if (LocalUserUtils.isLogin()) {
            //获取广告
            if (!windowPopAdvertise.isShowing.value) {
                // Ads are fetched only for a logged-in user when no ad pop-up has been shown yet.
                windowPopAdvertise.init(navController)
            }
        }
    }
    // The callback sets isShowing to true. That removes this branch from composition and also
    // stops the effect above from calling init again.
    if (windowPopAdvertise.state.popList.value.isNotEmpty() && !windowPopAdvertise.isShowing.value) {
        //广告弹窗
        AdvertiseDialogsFromBanners(windowPopAdvertise.state.popList.value,navController) {
            //标记已显示
            windowPopAdvertise.isShowing.value = true
        }
    }
}
/**
 * 用户生物验证-掉线-冻结弹窗
 */
@Composable
private fun showUserPopup(controller: Nav3Controller) {
    // The flags live in the view model, so an open dialog stays open across recomposition.
    val popup = viewModel<WindowsUserPopupVM>()
    LaunchedEffect(Unit) {
        // Each auth event only raises the matching flag. AuthSuccess and AuthFailed change
        // nothing.
        AuthManager.getAuthEventFlow().collectLatest { event ->
            when (event) {
                is AuthEvent.Unauthorized -> {
                    popup.isShowVerifyDialog.value = true
                }
                is AuthEvent.OffLine -> {
                    popup.isShowOffLineDialog.value = true
                }

                is AuthEvent.OpenBA -> {
                    popup.isShowOpenBADialog.value = true
                }
                is AuthEvent.Frozen -> {
                    popup.isShowFrozenDialog.value = true
                }
                is AuthEvent.AuthSuccess, is AuthEvent.AuthFailed -> {}
            }
        }
    }
    val scope = rememberCoroutineScope()
    //验证弹窗
    BiometricVerifyDialog(controller, popup.isShowVerifyDialog) {
        // Only a true result acts. It sets the shared verifyPassword flag and posts an empty
        // string on the VERIFY_PASSWORD channel for whoever listens there.
        if (it) {
            scope.launch {
                LocalViewMode.verifyPassword.value = true
                Bus.with<String>("VERIFY_PASSWORD").post("")
            }
        }
    }
    //掉线弹窗
    showOffLineDialog(popup.isShowOffLineDialog)
    //开通生物验证弹窗
    BiometricOpenDialog(popup.isShowOpenBADialog) {}
    //显示冻结被清退弹窗
    showLoginNoticeDialog(
        popup.isShowFrozenDialog,
        onCall = {
            val activity = AppActivityManager.mainActivity
            activity.callPhoneNumber("85200000000")
        },
        onReset = {
            //跳转重置
            UserScreen.navigateToResetPwd(controller)
        },
    )
}

/**
 * 版本更新
 */
@Composable
fun showUpdatePopup(navController: Nav3Controller) {
    val vm = viewModel<CheckUpdateVM>()
    // Keyed on navController, so the update pop-up is attached again only if a different
    // controller instance is passed.
    LaunchedEffect(navController){
        vm.attachUpdatePop(navController)
    }
    // Reading .value here makes this composable recompose when the state object is replaced. Null
    // shows no dialog.
    val updatePopState = vm.updatePopState.value
    updatePopState?.let {
        //更新弹窗
        showBaseBottomDialog(
            show = updatePopState.isShowDialog,
            needBack = false,
            dismissOnClickOutside = false,
            containerColor = Color.Transparent
        ) {
            val title = stringResource(R.string.update_hint, updatePopState.latestVerBean.value.upgradeVersion.toString())
            // The first argument is true unless the latest version is a forced upgrade.
            UpdatePopWindUI.UpdatePopUI(
                !updatePopState.latestVerBean.value.isFORCEUpgrade(),
                title,
                updatePopState.latestVerBean.value.upgradeDesc.toString(),
                {
                    // The later action is delegated to the view model's check-update event.
                    vm.checkUpdateEvent.clickLater.invoke()
                },
                {
                    // Passes the latest version's download URL to the view model's jump handler.
                    vm.jumpEvent.jump.invoke(updatePopState.latestVerBean.value.downloadUrl)
                }
            )
        }
    }
}
