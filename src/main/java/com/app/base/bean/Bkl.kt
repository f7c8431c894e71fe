package com.app.base.bean

import com.app.base.interfaces.IShowStockName
import com.google.gson.annotations.SerializedName

/**
 * Defaults let a missing JSON field become an empty string, so bid.toIntOrNull() yields null and
 * isChief() is false.
 */
class Bkl(
    @SerializedName("bid") val bid: String = "",
    @SerializedName("nmcn") val nmcn: String = "",
    @SerializedName("nmen") val nmen: String = "",
    @SerializedName("nmtr") val nmtr: String = "",
) : IShowStockName {
    /**
     * Each localized name getter maps to one raw field; nmtr is the traditional-Chinese name.
     */
    override val enStockName: String
        get() = nmen

    override val scStockName: String
        get() = nmcn

    override val tcStockName: String
        get() = nmtr

    // True when the numeric broker id is one of the chief ids
    fun isChief() = chiefId.contains(bid.toIntOrNull())
}
