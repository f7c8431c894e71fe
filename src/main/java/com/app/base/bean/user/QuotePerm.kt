/*
 * Gson-mapped quote permission whose exchange is derived from markt and type.
 */
package com.app.base.bean.user

import com.app.base.bean.type.Exchange
import com.google.gson.annotations.SerializedName

data class QuotePerm(
    @SerializedName("markt")
    val markt: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("level")
    val level: String = ""
) {
    /**
     * "US" maps to USOption when type is "OPTION" and to US otherwise. Any other markt, including
     * an empty one, maps to HK.
     */
    val exchange: Exchange get() = if (markt == "HK") Exchange.HK else if(markt == "US") {
        if (type == "OPTION") Exchange.USOption else Exchange.US
    } else {
        Exchange.HK
    }
}
