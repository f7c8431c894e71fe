// Stand-in for the EngageLab private-cloud push SDK (vendor AAR, not served): the receiver base that
// turns the SDK's broadcasts into callbacks.
package com.engagelab.privates.common.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.engagelab.privates.push.api.CustomMessage
import com.engagelab.privates.push.api.NotificationMessage
import com.engagelab.privates.push.api.PlatformTokenMessage

abstract class MTCommonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_CONNECT_STATUS -> onConnectStatus(context, intent.getBooleanExtra(EXTRA_ENABLE, false))
            ACTION_NOTIFICATION_STATUS -> onNotificationStatus(context, intent.getBooleanExtra(EXTRA_ENABLE, false))
            ACTION_CUSTOM_MESSAGE -> message<CustomMessage>(intent)?.let { onCustomMessage(context, it) }
            ACTION_NOTIFICATION_ARRIVED -> message<NotificationMessage>(intent)?.let { onNotificationArrived(context, it) }
            ACTION_NOTIFICATION_CLICKED -> message<NotificationMessage>(intent)?.let { onNotificationClicked(context, it) }
            ACTION_NOTIFICATION_DELETED -> message<NotificationMessage>(intent)?.let { onNotificationDeleted(context, it) }
            ACTION_NOTIFICATION_UNSHOW -> message<NotificationMessage>(intent)?.let { onNotificationUnShow(context, it) }
            ACTION_PLATFORM_TOKEN -> message<PlatformTokenMessage>(intent)?.let { onPlatformToken(context, it) }
        }
    }

    open fun onConnectStatus(context: Context, enable: Boolean) {}

    open fun onNotificationStatus(context: Context, enable: Boolean) {}

    open fun onCustomMessage(context: Context?, customMessage: CustomMessage) {}

    open fun onNotificationArrived(context: Context?, notificationMessage: NotificationMessage) {}

    open fun onNotificationClicked(context: Context?, notificationMessage: NotificationMessage) {}

    open fun onNotificationDeleted(context: Context?, notificationMessage: NotificationMessage) {}

    open fun onNotificationUnShow(context: Context?, notificationMessage: NotificationMessage) {}

    open fun onPlatformToken(context: Context?, platformTokenMessage: PlatformTokenMessage) {}

    private inline fun <reified T : Parcelable> message(intent: Intent): T? =
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_MESSAGE, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_MESSAGE) as? T
        }

    companion object {
        const val ACTION_CONNECT_STATUS = "com.engagelab.privates.intent.CONNECT_STATUS"
        const val ACTION_NOTIFICATION_STATUS = "com.engagelab.privates.intent.NOTIFICATION_STATUS"
        const val ACTION_CUSTOM_MESSAGE = "com.engagelab.privates.intent.CUSTOM_MESSAGE"
        const val ACTION_NOTIFICATION_ARRIVED = "com.engagelab.privates.intent.NOTIFICATION_ARRIVED"
        const val ACTION_NOTIFICATION_CLICKED = "com.engagelab.privates.intent.NOTIFICATION_CLICKED"
        const val ACTION_NOTIFICATION_DELETED = "com.engagelab.privates.intent.NOTIFICATION_DELETED"
        const val ACTION_NOTIFICATION_UNSHOW = "com.engagelab.privates.intent.NOTIFICATION_UNSHOW"
        const val ACTION_PLATFORM_TOKEN = "com.engagelab.privates.intent.PLATFORM_TOKEN"
        const val EXTRA_ENABLE = "enable"
        const val EXTRA_MESSAGE = "message"
    }
}
