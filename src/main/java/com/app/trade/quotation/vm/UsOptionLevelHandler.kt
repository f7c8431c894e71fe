/*
 * Passes the user level, null included, straight to the view model.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.user.UserLevel

/** 美股期权 / 权限等级处理 */
internal class UsOptionLevelHandler(private val vm: UsOptionVM) {
    suspend operator fun invoke(level: UserLevel?) {
        vm.bridgeUpdateUserLevel(level)
    }
}
