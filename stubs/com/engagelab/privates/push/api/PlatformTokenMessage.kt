// Stand-in for the EngageLab private-cloud push SDK (vendor AAR, not served): a vendor-channel token.
package com.engagelab.privates.push.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PlatformTokenMessage(
    var platform: Byte = 0,
    var token: String = "",
) : Parcelable
