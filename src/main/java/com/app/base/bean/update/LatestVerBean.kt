/*
 * Holds a Gson-parsed version-check response and maps the numeric upgradeType to a ShowType, so
 * callers can choose a forced prompt, an optional tip or nothing.
 */
package com.app.base.bean.update

import com.google.gson.annotations.SerializedName

data class LatestVerBean(
        @SerializedName("upgradeType")
        val upgradeType: Int? = -1,
        @SerializedName("upgradeVersion")
        val upgradeVersion: String? = "",
        @SerializedName("upgradeDesc")
        val upgradeDesc: String? = "",
        @SerializedName("currentVersion")
        val currentVersion: String? = "",
        @SerializedName("downloadUrl")
        val downloadUrl: String? = "",
        @SerializedName("minAppVersion")
        val minAppVersion: String? = "",
        @SerializedName("maxAppVersion")
        val maxAppVersion: String? = ""
) {
    /**
     * UNDEFINED covers every code other than 0, 1 or 9, including null and the default -1.
     */
    enum class ShowType {
        FORCE, TIP, NONE, UNDEFINED
    }

    /**
     * showType: 0：可更新 1：强制 9：无更新
     */
    fun getShowType(): ShowType = when (upgradeType) {
        0 -> ShowType.TIP
        1 -> ShowType.FORCE
        9 -> ShowType.NONE
        else -> ShowType.UNDEFINED
    }

    /**
     * True only when upgradeType is 1; unknown or null codes never count as forced.
     */
    fun isFORCEUpgrade() = getShowType() == ShowType.FORCE
}
