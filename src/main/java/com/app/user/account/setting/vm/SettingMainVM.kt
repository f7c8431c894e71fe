/*
 * Backs the main settings screen: one SettingMainEvent bundle of lambdas turns screen actions into
 * navigation through the attached Nav3Controller, app-wide setting changes, biometric toggling and
 * logout, while SettingMainUiState holds the values the screen observes. attachController must run
 * before the events are useful, since it stores the controller and loads the update flag, the
 * version label and the current user's biometric switch. Until then the controller is null and the
 * navigation lambdas do nothing. The keep-screen and biometric events read the current value and
 * act on its opposite, so each tap flips one switch.
 */
package com.app.user.account.setting.vm

import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.biometric.BiometricManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.main.LocalApplication
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.getAppString
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.repository.SSORepository
import com.app.ui.AppSetting
import com.app.ui.LoadState
import com.app.ui.nav.UserScreen
import com.app.ui.utils.biometric.BiometricUtils
import com.app.user.account.setting.state.SettingMainEvent
import com.app.user.account.setting.state.SettingMainUiState
import kotlinx.coroutines.launch

class SettingMainVM : ViewModel() {

    /**
     * Set by attachController; every navigation lambda reaches it through ?. or ?.let, so events
     * fired while it is null are silently ignored.
     */
    private var controller: Nav3Controller? = null

    val state = SettingMainUiState()
    val event = SettingMainEvent(
        backEvent = { controller?.pop() },
        passwordEvent = { controller?.let { UserScreen.navigateToSecuritySetting(it) } },
        deviceEvent = { controller?.let { UserScreen.navigateToDeviceSetting(it) } },
        quoteEvent = { controller?.let { UserScreen.navigateToQuoteSetting(it) } },
        tradeEvent = { controller?.let { UserScreen.navigateToTradeSetting(it) } },
        fontEvent = { controller?.let { UserScreen.navigateToFontSetting(it) } },
        langEvent = { controller?.let { UserScreen.navigateToLanguageSetting(it) } },
        notificationEvent = { controller?.let { UserScreen.navigateToNotificationSetting(it) } },
        themeEvent = { controller?.let { UserScreen.navigateToThemeSetting(it) } },
        aboutEvent = { controller?.let { UserScreen.navigateToAbout(it) } },
        keepScreenEvent = {
            AppSetting.setScreenAlwaysOn(!AppSetting.screenAlwaysOn.value)
            val act = AppActivityManager.mainActivity as ComponentActivity
            val window = act.window
            if (AppSetting.screenAlwaysOn.value) {
                // The setting is flipped first and the window flag then follows the new value. For
                // example, if it was false, the tap makes it true and the flag is added; the next
                // tap makes it false and the flag is cleared.
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        },
        biometricAuthEvent = {
            if (!state.bioEnable.value) {
                // Turning the switch on needs a usable biometric sensor and a passed prompt. Only
                // onSuccess stores the flag for the current user id and shows the notice dialog;
                // onFail leaves the switch off.
                if (BiometricUtils.getBiometricStatus(LocalApplication.getContext()) == BiometricManager.BIOMETRIC_SUCCESS) {
                    BiometricUtils.localVerifyBiometricAuth(
                        fragmentActivity = AppActivityManager.mainActivity,
                        onFail = {
                            state.bioEnable.value = false
                        },
                        onSuccess = {
                            MMKVHelper.setEnabledBiometricAuth(MMKVHelper.getCurrentUserId(), true)
                            state.bioEnable.value = true
                            state.isShowBiometricNoticeDialog.value = true
                        },
                    )
                } else {
                    // With no usable biometric, no prompt is shown; the switch stays off and the
                    // not-found dialog opens instead.
                    state.bioEnable.value = false
                    state.isShowNotFoundBiometricDialog.value = true
                }
            } else {
                // Turning the switch off needs no prompt and clears the stored flag for the
                // current user.
                MMKVHelper.setEnabledBiometricAuth(MMKVHelper.getCurrentUserId(), false)
                state.bioEnable.value = false
            }
        },
        loginOutEvent = {
            loginOut()
        },
        showLoginOutDialog = {
            state.showLoginOutDialog.value = true
        },
        switchAccountEvent = {
            controller?.let {
                UserScreen.navigateToAccountSetting(it)
            }
        },
    )

    /**
     * Picks one of two version strings from the stored update-available flag. attachController
     * also reads that flag for the red dot.
     */
    fun getAppVersion() {
        viewModelScope.launch {
            state.versionName.value = if(MMKVHelper.isUpdateAvailable()){
                R.string.checked_new_version.getAppString()
            }else{
                R.string.current_version_is_new.getAppString()
            }
        }
    }

    fun attachController(controller: Nav3Controller) {
        this.controller = controller
        getAppVersion()
        state.showUpdateRedRot.value = MMKVHelper.isUpdateAvailable()
        // checkin 指纹解锁开关状态
        state.bioEnable.value =
            MMKVHelper.getEnabledBiometricAuth2(MMKVHelper.getCurrentUserId())
    }

    /**
     * The server logout runs in a coroutine with loading shown around it. LocalUserUtils.loginOut
     * runs right away on the calling thread and does not wait for that coroutine.
     */
    fun loginOut() {
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            SSORepository.logout()
            state.loadState.value = LoadState.Cancel
        }
        LocalUserUtils.loginOut()
    }
}
