// Stand-in for the EngageLab private-cloud push SDK (vendor AAR, not served): the service base the
// SDK requires the app to declare. There is no push connection to keep, so it only exists.
package com.engagelab.privates.common.component

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class MTCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
