/*
 * Holds a balance in one currency plus its converted amount. The new_ function builds a zero
 * balance.
 */
package com.app.base.bean

data class UserBalanceBean(
    val amount: String,//当前货币的金额。
    val currency: String,//货币类型
    val toAmount: String,//按当前汇率转为货币的金额。
) {

    companion object {
        const val userBalanceRefresh = "UserBalanceRefresh"
        fun new_(currency: String): UserBalanceBean {
            return UserBalanceBean(
                amount = "0",
                currency = currency,
                toAmount = "0",
            )
        }
    }

    /**
     * For example, "100.00" gives "100". Non-numeric text throws NumberFormatException.
     */
    val amountString
        get() = amount.toBigDecimal().stripTrailingZeros().toPlainString()

}
