/*
 * Builds a top-tip notice from push data and posts it on the event bus under the "TopTipsBean"
 * key.
 */
package com.app.socket

import com.app.base.bean.TopTipsBean
import com.app.base.bus.Bus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

object PushManage {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private suspend fun showTopTips(
        title: String,
        content: String,
        extraObject: JSONObject
    ) {
        // optString returns a default instead of throwing when aosRoute is absent, so a missing
        // route does not stop the post.
        Bus.getBus("TopTipsBean").post(
            TopTipsBean(
                true,
                title,
                content,
                extraObject.optString("aosRoute")
            )
        )
    }

}
