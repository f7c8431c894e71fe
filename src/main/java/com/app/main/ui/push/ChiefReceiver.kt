package com.app.main.ui.push

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import c0.a_2
import com.app.base.bus.Bus
import com.app.base.utils.DeviceUtils
import com.engagelab.privates.push.api.CustomMessage
import com.engagelab.privates.push.api.NotificationMessage
import com.engagelab.privates.push.api.PlatformTokenMessage
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Push callbacks from the base receiver; only registration success and notification clicks are
 * handled, the other callbacks do nothing.
 */
class ChiefReceiver : a_2() {

    /**
     * 注册消息
     */
    override fun b(context: Context, success: Boolean) {
        if (success) {
            // The id is read only on success, so a failed registration keeps the previous value,
            // initially "android".
            registrationId.value = l0.a_2.d(context)
            DeviceUtils.setRegistrationId(registrationId.value)
        }
    }

    /**
     * 自定义消息
     */
    override fun c(context: Context?, customMessage: CustomMessage) {
    }

    override fun g(context: Context?, message: NotificationMessage) {
    }

    /**
     * 通知消息被点击
     */
    override fun h(context: Context?, message: NotificationMessage) {
        // Posting runs off the caller's thread; any exception is swallowed and the coroutine
        // cancels itself once posting finishes.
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

    override fun i(context: Context?, message: NotificationMessage) {
    }

    override fun j(context: Context, success: Boolean) {}

    override fun k(context: Context?, message: NotificationMessage) {
    }

    /**
     * 厂商token消息
     */
    override fun l(context: Context?, message: PlatformTokenMessage) {}

    companion object {
        private const val TAG = "ChiefReceiver"
        const val NOTIFICATION_CLICK_EVENT = "event_notification_click"
        private val registrationId = mutableStateOf("android")
    }


}
