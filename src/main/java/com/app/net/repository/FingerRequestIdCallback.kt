/*
 * Adapts a (String) -> Unit callback so it can finish a suspended coroutine. The received request
 * id is saved through MMKVHelper as "id/currentTimeMillis". The waiting continuation is then
 * resumed with that id.
 */
package com.app.net.repository

import com.app.base.utils.mmkv.MMKVHelper
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class FingerRequestIdCallback(
    private val continuation: CancellableContinuation<String>
) : (String) -> Unit {

    override fun invoke(requestId: String) {
        saveRequestId(requestId)
    }

    private fun saveRequestId(requestId: String) {
        // 保存到本地
        MMKVHelper.setFingerInfo("$requestId/${System.currentTimeMillis()}")
        // The value is saved before resuming. Invoking the same instance a second time would
        // resume the continuation twice, which throws.
        continuation.resume(requestId)
    }
}
