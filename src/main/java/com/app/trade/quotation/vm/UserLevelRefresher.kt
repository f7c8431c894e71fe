/*
 * Passes every user level straight to the view model's applyUserLevel.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.user.UserLevel

internal class UserLevelRefresher(
    private val vm: QuotationVM,
) {
    suspend operator fun invoke(userLevel: UserLevel) {
        vm.applyUserLevel(userLevel)
    }
}
