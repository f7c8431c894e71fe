/*
 * Models a Gson-parsed page of published versions: records holds one entry per release with its
 * notes and download link, next to the total and size counts.
 */
package com.app.base.bean.update

import com.google.gson.annotations.SerializedName

data class UpgradeListBean(
        @SerializedName("records")
        val records: List<RecordsBean>?,
        @SerializedName("total")
        val total: Int?,
        @SerializedName("size")
        val size: Int?
) {
    data class RecordsBean(
            @SerializedName("version")
            val version: String?,
            @SerializedName("publishTime")
            val publishTime: String?,
            @SerializedName("upgradeDesc")
            val upgradeDesc: String?,
            @SerializedName("downloadUrl")
            val downloadUrl: String?
    )
}
