// Stand-in for the EngageLab private-cloud push SDK (vendor AAR, not served): a notification message.
package com.engagelab.privates.push.api

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NotificationMessage(
    var messageId: String = "",
    var notificationId: Int = 0,
    var title: String = "",
    var content: String = "",
    var extras: Bundle? = null,
) : Parcelable
