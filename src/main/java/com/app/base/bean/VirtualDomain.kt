package com.app.base.bean

import z2.c

/**
 * Each property is bound by the c annotation to the key of the same name; realDomains has no
 * default, so it is required.
 */
data class VirtualDomain(
    @field:c("id")
    val id: String = "",
    @field:c("vrDomain")
    val vrDomain: String = "",
    @field:c("protocol")
    val protocol: String = "",
    @field:c("desc")
    val desc: String = "",
    @field:c("checkPath")
    val checkPath: String = "",
    @field:c("realDomains")
    val realDomains: List<RealDomains>
)
