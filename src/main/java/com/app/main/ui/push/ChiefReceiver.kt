/*
 * Receives callbacks from the EngageLab push SDK and passes the few that matter on to the app. A
 * successful connection reads the SDK registration id, keeps it in the companion's Compose state
 * and hands it to DeviceUtils. A notification tap is wrapped in a NotificationArrivedEvent and
 * posted on the Bus channel named by NOTIFICATION_CLICK_EVENT. Custom messages, arrivals,
 * deletions, status and vendor tokens are received but ignored.
 */
package com.app.main.ui.push

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.engagelab.privates.common.component.MTCommonReceiver
import com.app.base.bus.Bus
import com.app.base.utils.DeviceUtils
import com.engagelab.privates.push.api.CustomMessage
import com.engagelab.privates.push.api.MTPushPrivatesApi
import com.engagelab.privates.push.api.NotificationMessage
import com.engagelab.privates.push.api.PlatformTokenMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ChiefReceiver : MTCommonReceiver() {

    /**
     * 注册消息
     */
    override fun onConnectStatus(context: Context, success: Boolean) {
        if (success) {
            // Only a successful connect overwrites the stored id, so a failed connect leaves the
            // previous value in place.
            registrationId.value = MTPushPrivatesApi.getRegistrationId(context)
            DeviceUtils.setRegistrationId(registrationId.value)
        }
    }

    /**
     * 自定义消息
     */
    override fun onCustomMessage(context: Context?, customMessage: CustomMessage) {
    }

    override fun onNotificationArrived(context: Context?, message: NotificationMessage) {
    }

    /**
     * 通知消息被点击
     */
    override fun onNotificationClicked(context: Context?, message: NotificationMessage) {
        // Posting runs in a GlobalScope coroutine, so a failure inside the Bus is caught here
        // instead of reaching the SDK callback. The finally block cancels this coroutine's own job
        // once the post ends, whether it succeeded or threw.
        GlobalScope.launch {
            try {
                Bus.getBus(NOTIFICATION_CLICK_EVENT).post(NotificationArrivedEvent(message))
            } catch (e: Exception) {
                e.message
            } finally {
                cancel()
            }
        }
    }

    override fun onNotificationDeleted(context: Context?, message: NotificationMessage) {
    }

    override fun onNotificationStatus(context: Context, success: Boolean) {}

    override fun onNotificationUnShow(context: Context?, message: NotificationMessage) {
    }

    /**
     * 厂商token消息
     */
    override fun onPlatformToken(context: Context?, message: PlatformTokenMessage) {}

    companion object {
        private const val TAG = "ChiefReceiver"
        /**
         * Shared key: subscribers must use this exact string to receive click events.
         */
        const val NOTIFICATION_CLICK_EVENT = "event_notification_click"
        /**
         * Starts as "android" and keeps that value until a connect succeeds.
         */
        private val registrationId = mutableStateOf("android")
    }


}
