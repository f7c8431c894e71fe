package com.app.net.api.fund.response

import com.google.gson.annotations.SerializedName

/**
 * 当前账号盈亏
 */
data class AccountPLResponse(
    @SerializedName("navChg") val navChg: String? = "",
    @SerializedName("allNavChg") val allNavChg: String? = "",

    )
