/*
 * Carries one trade-submission validation error; isVoid is true when its type is empty.
 */
package com.app.trade.bean

/**
 * 提交交易的验证错误回调
 */
data class SubmitValidationErr(val type:String, val title:String, val message:String){
    // 判断类型是否为空
    fun isVoid():Boolean{
       return type.isEmpty()
    }
}
