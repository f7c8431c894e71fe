/*
 * Three-way outcome marker: nothing yet, succeeded, or failed.
 */
package com.app.user.account.setting.vm

sealed class ConditionType {
    data object None : ConditionType()
    data object Success : ConditionType()
    data object Fail : ConditionType()
}
