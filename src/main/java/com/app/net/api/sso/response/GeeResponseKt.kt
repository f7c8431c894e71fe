/*
 * Turns a captcha JSON string into a mutable HashMap with the same four values under camelCase
 * keys.
 */
package com.app.net.api.sso.response

import com.google.gson.Gson

fun String.toMap(): HashMap<String, String> {
    val gson = Gson()
    // Every constructor parameter has a default, so Kotlin emits a no-arg constructor for Gson.
    // Keys missing from the JSON therefore stay empty strings.
    val geeResponse = gson.fromJson(this, GeeResponse::class.java)
    val registerResponseMap = hashMapOf(
        "lotNumber" to geeResponse.getLotNumber(),
        "captchaOutput" to geeResponse.getCaptchaOutput(),
        "passToken" to geeResponse.getPassToken(),
        "genTime" to geeResponse.getGenTime(),
    )
    return registerResponseMap
}
