/*
 * Obtains a visitor id from the FingerprintJS Pro client. requestFingerprint maps the host to a
 * region and builds a Configuration with the API key. It then creates a client from the
 * application context and requests the visitor id. When a response arrives, handleResponse passes
 * its visitorId to onSuccess.
 */
package com.app.base.utils.algorithm

import com.app.main.LocalApplication
import com.fingerprintjs.android.fpjs_pro.Configuration
import com.fingerprintjs.android.fpjs_pro.FingerprintJSFactory
import com.fingerprintjs.android.fpjs_pro.FingerprintJSProResponse

object FingerPrintUtils {
    // 根据接口地址选择区域
    fun regionOf(host: String?): Configuration.Region {
        // Compares the whole host string exactly, so null or any other text, including a variant
        // with a trailing slash, selects US.
        return when (host) {
            "https://eu.api.fpjs.io" -> Configuration.Region.EU
            "https://ap.api.fpjs.io" -> Configuration.Region.AP
            else -> Configuration.Region.US
        }
    }

    //获取指纹id
    fun requestFingerprint(
        apikey: String,
        host: String,
        onSuccess: (fingerprint: String) -> Unit,
    ) {
        val region = regionOf(host)

        val fingerprintConfiguration = Configuration(
            apiKey = apikey,
            region = region,
        )

        val app = LocalApplication.getApp()
        // A new client instance is created on every call, and no reference to it is kept after the
        // request.
        val client = FingerprintJSFactory(app).createInstance(fingerprintConfiguration)


        client.getVisitorId(5000) { response ->
            handleResponse(onSuccess, response)
        }
    }

    // 处理响应结果
    private fun handleResponse(
        onSuccess: (fingerprint: String) -> Unit,
        response: FingerprintJSProResponse,
    ) {
        onSuccess.invoke(response.visitorId)
    }
}
