package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

/**
 * 设备信息
 */
data class DeviceInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("userId") val userId: String? = "",
    @SerializedName("isCurrentDevice") val isCurrentDevice: Boolean = false,
    @SerializedName("clientType") val clientType: String? = "",
    @SerializedName("deviceId") val deviceId: String? = "",
    @SerializedName("chiefDeviceId") val chiefDeviceId: String? = "",
    @SerializedName("deviceName") val deviceName: String? = "",
    @SerializedName("deviceType") val deviceType: String? = "",
    @SerializedName("latestLoginIp") val latestLoginIp: String? = "",
    @SerializedName("latestLoginLocation") val latestLoginLocation: String? = "",
    @SerializedName("latestLoginCity") val latestLoginCity: String? = "",
    @SerializedName("latestLoginTime") val latestLoginTime: String? = "",
    @SerializedName("registerTime") val registerTime: String? = ""
)
