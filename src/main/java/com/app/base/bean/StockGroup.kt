/*
 * Pairs a group's fav and sticky stock lists as observable Compose snapshot lists.
 */
package com.app.base.bean

import androidx.compose.runtime.snapshots.SnapshotStateList

data class StockGroup(
    val fav: SnapshotStateList<StockBaseBean>,
    val sticky: SnapshotStateList<StockBaseBean>
)
