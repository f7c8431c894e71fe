/*
 * Holds one socket message: topic, symbol, time mode, optional string params, raw JSON data
 * elements, send time and exchange.
 */
package com.app.base.bean

import com.google.gson.JsonElement

data class SocketResponseBean(
    val topic: String,
    val symbol: String,
    val timeMode: Int,
    val params: Map<String, String>?,
    val data: List<JsonElement>,
    val sendTime: Long,
    val exchange: String
)
