/*
 * Converts an http or https URL string to its WebSocket scheme; any other string comes back
 * unchanged.
 */
package com.app.base.bean

fun String.toWSSUrl():String{
    if (startsWith("http")){
        return replace("http", "ws")
    }
    if (startsWith("https")){
        return replace("https", "wss")
    }
    return this
}
