/*
 * Holds observable flags and contents for two error dialogs: an order rejected on submit, and a
 * check that fails before submit.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.trade.bean.SubmitValidationErr

@Stable
data class FormUiState (
    // 提交订单异常的内容
    val ordersNewRejectReason: MutableState<String> =  mutableStateOf(""),
    // 是否提示 提交订单异常的弹框
    val showOrdersNewRejectReason: MutableState<Boolean> = mutableStateOf(false),

    // 是否显示 提交前校验异常 的 弹框
    val showSubmitValidationErr: MutableState<Boolean> = mutableStateOf(false),
    // 校验异常的模型，和显示文本
    val submitValidationErr: MutableState<SubmitValidationErr?> = mutableStateOf(null),
) {
    /**
     * These getters hand back the same MutableState objects, so setting a value through either
     * name updates the same dialog.
     */
    val orderNewVisible get() = showOrdersNewRejectReason
    val orderNewMessage get() = ordersNewRejectReason
    val submitVisible get() = showSubmitValidationErr
    val submitMessage get() = submitValidationErr
}
