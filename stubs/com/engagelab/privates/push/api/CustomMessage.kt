// Stand-in for the EngageLab private-cloud push SDK (vendor AAR, not served): a custom (in-app) message.
package com.engagelab.privates.push.api

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CustomMessage(
    var messageId: String = "",
    var title: String = "",
    var content: String = "",
    var extras: Bundle? = null,
) : Parcelable
