package com.app.net.api.sso.response

import z2.c

/**
 * 设备信息
 */
data class DeviceInfo(
    @c("id") val id: Int = 0,
    @c("userId") val userId: String? = "",
    @c("isCurrentDevice") val isCurrentDevice: Boolean = false,
    @c("clientType") val clientType: String? = "",
    @c("deviceId") val deviceId: String? = "",
    @c("chiefDeviceId") val chiefDeviceId: String? = "",
    @c("deviceName") val deviceName: String? = "",
    @c("deviceType") val deviceType: String? = "",
    @c("latestLoginIp") val latestLoginIp: String? = "",
    @c("latestLoginLocation") val latestLoginLocation: String? = "",
    @c("latestLoginCity") val latestLoginCity: String? = "",
    @c("latestLoginTime") val latestLoginTime: String? = "",
    @c("registerTime") val registerTime: String? = ""
)
