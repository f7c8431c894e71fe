package com.app.base.bean

import com.app.base.interfaces.IShowStockName
import z2.c

/**
 * Defaults let a missing JSON field become an empty string, so bid.toIntOrNull() yields null and
 * isChief() is false.
 */
class Bkl(
    @c("bid") val bid: String = "",
    @c("nmcn") val nmcn: String = "",
    @c("nmen") val nmen: String = "",
    @c("nmtr") val nmtr: String = "",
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
