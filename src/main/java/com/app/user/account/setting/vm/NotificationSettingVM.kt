/*
 * Drives the notification settings screen. It reads the system notification permission, loads and
 * updates the trade-message config through SSORepository, and opens email settings. The callbacks
 * in event write into state, and the screen observes state. loadState is Loading during each
 * network call and Cancel once it finishes. setNav3Controller must be called first, or the email
 * callback does nothing.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.AppActivityManager
import com.app.base.utils.NotificationPermissionManager
import com.app.base.utils.kt.getAppString
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.nav.UserScreen
import com.app.ui.toast.ToastUtils

import kotlinx.coroutines.launch

class NotificationSettingVM  : ViewModel() {
    private var nav3Controller: Nav3Controller? = null

    private val ORDERMSGTYPE = "MESSAGE_NOTIFY_TRADE_MESSAGE" // 交易消息
    private val NEWIPOMSGTYPE = "MESSAGE_NOTIFY_NEW_SHARE_MESSAGE" // 新股申购消息

    private val permissionManager = NotificationPermissionManager(AppActivityManager.mainActivity)
    val state: NotificationSettingUiState = NotificationSettingUiState()

    val event: NotificationSettingEvent = NotificationSettingEvent(
        notificationEvent =  {
            if(!state.isNotificationOpen.value){
                // The permission is requested only while notifications are off, so tapping an
                // already-on switch does nothing.
                permissionManager.requestNotificationPermission(AppActivityManager.mainActivity)
            }
        },
        ordersEvent = { checked ->

            updateMsgConfig(ORDERMSGTYPE, checked)
        },
        emailEvent = {
            nav3Controller?.let { UserScreen.navigateToEmailSetting(it) }
        }
    )


    fun refreshNotificationPermission(){
        // Reads the system setting again, so the switch follows changes made outside the app once
        // this runs.
        state.isNotificationOpen.value = permissionManager.areNotificationsAllowed()
    }

    fun loadMsgConfig() {

        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {

            val msgConfig = SSORepository.getMsgConfig()

            if(msgConfig.isSuccess) {
                // Only the first config entry is read. A value of "1" means on, and an empty or
                // missing list means off.
                state.isOrdersOpen.value = msgConfig.getOrNull()?.getOrNull(0)?.let {
                    it.configValue == "1"
                } ?: false
            }else{
                state.isOrdersOpen.value = false

            }
            state.loadState.value = LoadState.Cancel
        }
    }

    fun setNav3Controller(nav3Controller: Nav3Controller) {
        this.nav3Controller = nav3Controller
    }

    /**
     * A true configValue only shows a toast and returns. A false one sends "1", and success sets
     * isOrdersOpen to true while failure sets it to false.
     */
    fun updateMsgConfig(type: String, configValue : Boolean) {
        if(configValue){
            ToastUtils.showErrToast(getAppString(R.string.order_msg_cant_close))
            return
        }

        state.loadState.value = LoadState.Loading()

        val configStatus = if(configValue) {
            "0"
        } else {
            "1"
        }
        viewModelScope.launch  {

            val updateMsgConfig = SSORepository.updateMsgConfig(type = type, value = configStatus)

            if(updateMsgConfig.isSuccess) {
                state.isOrdersOpen.value = !configValue
            }else{
                state.isOrdersOpen.value = configValue
            }

            state.loadState.value = LoadState.Cancel
        }
    }

}
