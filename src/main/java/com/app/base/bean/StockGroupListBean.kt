/*
 * Holds stock groups as Compose snapshot state. It keeps a list of customized GroupBean entries, a
 * map from group key to its fav and sticky lists, and a map from string keys to ordered string
 * lists. def builds the starting value and logs it as JSON.
 */
package com.app.base.bean

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.app.base.utils.LogUtils
import com.google.gson.Gson

data class StockGroupListBean(
    val customizedGroups: SnapshotStateList<GroupBean>,
    val data: SnapshotStateMap<String, StockGroup>,
    val order: SnapshotStateMap<String, ArrayList<String>>
) {
    companion object {
        fun def(): StockGroupListBean {
            // Default is the only key at start, and both of its lists are empty. customizedGroups
            // and order also start empty.
            return StockGroupListBean(
                customizedGroups = mutableStateListOf(),
                data = mutableStateMapOf(
                    "Default" to StockGroup(
                        fav = mutableStateListOf(),
                        sticky = mutableStateListOf()
                    )
                ), order = mutableStateMapOf(),
            ).apply { LogUtils.log(Gson().toJson(this)) }
        }
    }
}
