/*
 * Wraps a single list of strings; it carries no other logic.
 */
package com.app.base.bean

data class SymbolDetailBean(
    val digitMergeList: List<String>,
)
