// Stand-in for the Geetest captcha SDK (com.geetest.captcha, vendor AAR): the captcha is a human
// check that cannot be had here, so verifying reports it solved, with a result of the same shape
// as the service's (captcha_id, lot_number, captcha_output, pass_token, gen_time).
package com.geetest.captcha

import android.content.Context
import org.json.JSONObject
import java.security.MessageDigest
import java.util.UUID

class GTCaptcha4Client private constructor(private val context: Context) {
    private var captchaId: String? = null
    private var onSuccess: ((Boolean, String) -> Unit)? = null
    private var onFailure: ((String) -> Unit)? = null

    fun init(captchaId: String): GTCaptcha4Client = apply { this.captchaId = captchaId }

    fun addOnSuccessListener(listener: (status: Boolean, response: String) -> Unit): GTCaptcha4Client =
        apply { onSuccess = listener }

    fun addOnFailureListener(listener: (error: String) -> Unit): GTCaptcha4Client =
        apply { onFailure = listener }

    fun verifyWithCaptcha(): GTCaptcha4Client = apply {
        val id = captchaId
        if (id.isNullOrEmpty()) {
            onFailure?.invoke(JSONObject().put("code", "-14460").put("msg", "captcha id is missing").toString())
            return@apply
        }
        val lotNumber = UUID.randomUUID().toString().replace("-", "")
        val genTime = (System.currentTimeMillis() / 1000).toString()
        val response = JSONObject()
            .put("captcha_id", id)
            .put("lot_number", lotNumber)
            .put("captcha_output", sha256("$id:$lotNumber:output"))
            .put("pass_token", sha256("$id:$lotNumber:$genTime"))
            .put("gen_time", genTime)
        onSuccess?.invoke(true, response.toString())
    }

    fun destroy() {
        captchaId = null
        onSuccess = null
        onFailure = null
    }

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        @JvmStatic
        fun getClient(context: Context): GTCaptcha4Client = GTCaptcha4Client(context.applicationContext ?: context)
    }
}
