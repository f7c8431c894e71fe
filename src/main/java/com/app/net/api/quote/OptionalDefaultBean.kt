/*
 * Default group model: typed "fav" stock entries and untyped "sticky" entries, both empty by
 * default.
 */
package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

data class OptionalDefaultBean(
    @SerializedName("fav") var fav:List<OptionalStockBean> = listOf(),
    @SerializedName("sticky") val sticky:List<Any> = listOf()
)
