package com.app.base.bean

import z2.c

/**
 * JSON keys are capitalised; the annotation maps them to these fields.
 */
data class Spread(
    @c("From")
    val from: Double,
    @c("To")
    val to: Double,
    @c("Value")
    val value: Double
)
