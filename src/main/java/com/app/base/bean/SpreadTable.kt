package com.app.base.bean

import z2.c

/**
 * Keys Code and Spread map by annotation, not by field name.
 */
data class SpreadTable(
    @c("Code")
    val code: String,
    @c("Spread")
    val spread: List<Spread>
)
