package com.app.base.bean

/**
 * Groups three CapitalBean records under large, medium and small tiers.
 */
data class CapitalBaseBean(
    val large: CapitalBean,
    val medium: CapitalBean,
    val small: CapitalBean
)
