/*
 * Gives request metadata about this install: OS and device strings from Build, the version name
 * from the package manager, and a push registration id that is held in memory and is empty until
 * set.
 */
package com.app.base.utils

import android.os.Build
import com.app.main.LocalApplication

object DeviceUtils {

    // Set by the push receiver once the push service hands out the device's id.
    var registrationId: String = ""
        /**
         * The distinct JVM names keep the property accessors from clashing with the
         * getRegistrationId and setRegistrationId functions below.
         */
        @JvmName("registrationIdValue") get
        @JvmName("registrationIdValue") set

    fun getRegistrationId(): String = registrationId

    fun setRegistrationId(id: String) {
        registrationId = id
    }

    fun getAppVersionName(): String {
        val context = LocalApplication.current
        // A null versionName becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }

    fun getAppVersion(): String = getAppVersionName()

    fun getOsName(): String = "Android"

    fun getOsVersion(): String = Build.VERSION.RELEASE.orEmpty()

    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun getDeviceModel(): String = Build.MODEL.orEmpty()
}
