package com.app.base.bean

import z2.c

/**
 * Rows are read from "rows" or "records", so either server shape parses.
 */
data class BaseList<T>(
    @c("rows", alternate = ["records"]) val rows: List<T>,
    @c("total") val total: String
)
