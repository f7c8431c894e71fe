/*
 * Keeps the four account entries and a user-chosen display order of their ids. The order is
 * persisted in user-scoped MMKV storage and mirrored in a Compose snapshot list that observers
 * recompose from.
 */
package com.app.base.bean

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.utils.MmkvHelper

val userAccountList: List<UserAccountBean> = listOf(
    UserAccountBean.newUserAccountBean("1"),
    UserAccountBean.newUserAccountBean("2"),
    UserAccountBean.newUserAccountBean("3"),
    UserAccountBean.newUserAccountBean("4"),
)

/**
 * Loaded once from the saved comma-separated ids, defaulting to "1,2,3,4".
 */
val userAccountOrders:SnapshotStateList<String> = SnapshotStateList<String>().apply {
    addAll(MmkvHelper.createUserHelper().getString("userAccountOrders","1,2,3,4").split(","))
}

fun setUserAccountOrders(ids:List<String>){
    val char = ","
    // joinToString separates with ", ", so ["2","1"] becomes "2, 1" and then "2,1".
    val string = ids.joinToString().replace(" ","")
    MmkvHelper.createUserHelper().putString("userAccountOrders",string)
    userAccountOrders.clear()
    userAccountOrders.addAll(string.split(char))
}
