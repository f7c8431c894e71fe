/*
 * Callbacks the device settings screen invokes; defaults do nothing.
 */
package com.app.user.account.setting.vm

import com.app.net.api.sso.response.DeviceInfo

data class DeviceSettingEvent(
    val showRemoveDialog: (DeviceInfo) -> Unit = { },
    val confirmRemove: () -> Unit = { }
)
