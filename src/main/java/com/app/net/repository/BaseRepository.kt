/*
 * Base for repositories that turns a parameter map into a JSON request body with its keys in
 * sorted order. The different function names all end in the same TreeMap and Gson conversion.
 * Subclasses can also read a fixed channel value.
 */
package com.app.net.repository

import com.google.gson.Gson
import java.util.TreeMap
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class BaseRepository {
    private val mediaType = "application/json; charset=utf-8"
    @JvmField protected val channel: String = "6"

    /**
     * 获取app的渠道
     */
    fun getChannel(): String = channel

    fun Map<String, Any?>.requestBody(): RequestBody {
        // TreeMap orders keys by natural string order, so {"b":1,"a":2} is written as
        // {"a":2,"b":1}.
        val sortedMap = TreeMap<String, Any?>(this)
        val json = Gson().toJson(sortedMap)
        return json.toRequestBody(mediaType.toMediaType())
    }

    /**
     * 将Map参数转换为有序的JSON RequestBody
     * @return 包含有序JSON的RequestBody
     */
    fun Map<String, Any?>.requestBody2(): RequestBody {
        // Gives the same output as requestBody.
        val sortedMap = TreeMap<String, Any?>(this) // 按key排序
        val json = Gson().toJson(sortedMap)
        return json.toRequestBody(mediaType.toMediaType())
    }

    fun Map<String, Any?>.toJsonRequestBody(): RequestBody = requestBody()

    fun Map<String, Any?>.toOrderedJsonRequestBody(): RequestBody = requestBody2()

    /**
     * The JVM name keeps this overload from clashing with the extension of the same name, which
     * also compiles to a method taking one Map.
     */
    @JvmName("toJsonRequestBodyOf")
    fun toJsonRequestBody(map: Map<String, Any?>): RequestBody = map.requestBody()
}
