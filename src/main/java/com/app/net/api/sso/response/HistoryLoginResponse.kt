/*
 * Models one page of login history parsed by Gson. Records group login entries under a date, and
 * each History entry carries device, OS, IP location and login time details, plus a flag for the
 * device making the request. Page position comes through current and pages. The private fields are
 * filled reflectively from their JSON keys, and only some of them have getters.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

data class HistoryLoginResponse(
    @SerializedName("records") private val records: List<Record> = emptyList(),
    @SerializedName("total") private val total: Int = 0,
    @SerializedName("size") private val size: Int = 0,
    @SerializedName("current") private val current: Int = 0,
    @SerializedName("pages") private val pages: Int = 0,
    @SerializedName("optimizeCountSql") private val optimizeCountSql: Boolean = true,
    @SerializedName("searchCount") private val searchCount: Boolean = true,
    @SerializedName("optimizeJoinOfCountSql") private val optimizeJoinOfCountSql: Boolean = true,
    @SerializedName("maxLimit") private val maxLimit: Int? = null,
    @SerializedName("countId") private val countId: String = ""
) {
    fun getCurrent() = current
    fun getRecords() = records
    fun getPages() = pages

    /**
     * One date with the list of login entries that belong to it, in the order the server sends
     * them.
     */
    data class Record(
        @SerializedName("date") private val date: String = "",
        @SerializedName("history") private val history: List<History> = emptyList()
    ) {
        fun getDate() = date
        fun getHistory() = history
    }


    /**
     * userId, deviceName, deviceType and ipLocation are nullable, so a JSON null reaches callers
     * as null. The "" defaults apply only when a key is absent from the JSON.
     */
    data class History(
        @SerializedName("id") private val id: Int = 0,
        @SerializedName("userId") private val userId: String? = "",
        @SerializedName("clientCode") private val clientCode: String = "",
        @SerializedName("status") private val status: Int = 0,
        @SerializedName("deviceId") private val deviceId: String = "",
        @SerializedName("deviceName") private val deviceName: String? = "",
        @SerializedName("deviceType") private val deviceType: String? = "",
        @SerializedName("os") private val os: String = "",
        @SerializedName("osVersion") private val osVersion: String = "",
        @SerializedName("ipLocation") private val ipLocation: String? = "",
        @SerializedName("createTime") private val createTime: String = "",
        @SerializedName("loginDate") private val loginDate: String = "",
        @SerializedName("loginTime") private val loginTime: String = "",
        @SerializedName("isCurrentDevice") private val isCurrentDevice: Boolean = false
    ) {
        fun getDeviceName() = deviceName
        fun getDeviceType() = deviceType
        fun getIpLocation() = ipLocation
        fun getLoginTime() = loginTime
        fun isCurrentDevice() = isCurrentDevice
    }
}
