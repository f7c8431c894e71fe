package com.app.base.bean

import z2.c

/**
 * Empty defaults mean a broker with no list decodes to zero entries, not null.
 */
data class Broker(
    @c("bkl") val bkl: List<Bkl> = listOf(),
    @c("price") val price: String = "",
    @c("scnt") val scnt: Int = 0,
    @c("quantity") val quantity: String = "",
)
