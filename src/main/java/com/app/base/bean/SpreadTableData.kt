package com.app.base.bean

import z2.c

/**
 * Top-level wrapper parsed from SpreadTableBean.spreadTable.
 */
data class SpreadTableData(
    @c("SpreadTables")
    val spreadTables: SpreadTables
)
