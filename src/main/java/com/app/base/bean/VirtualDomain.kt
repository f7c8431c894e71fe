/*
 * Holds one virtual domain record read through Gson, with each property taking its JSON key from
 * its SerializedName annotation.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class VirtualDomain(
    @field:SerializedName("id")
    val id: String = "",
    @field:SerializedName("vrDomain")
    val vrDomain: String = "",
    @field:SerializedName("protocol")
    val protocol: String = "",
    @field:SerializedName("desc")
    val desc: String = "",
    @field:SerializedName("checkPath")
    val checkPath: String = "",
    @field:SerializedName("realDomains")
    val realDomains: List<RealDomains>
)
