package com.app.base.bean

/**
 * 订单变化socket推送
 */
data class OrderSocketBean(
    val actionType: String = "",//动作类型
    val content: String = "",//  正文body内的内容无法使用 可以在此字段取值,需要json转bean
    val extras: Extras =  Extras(""),//  额外信息，预留的字段
    val multiLangFlg: Int = 0,//  是否已经多语言，未发送[0] 已发送[1]
    val title: String = "",//  标题 "买入还款"
    val body: String = "",//  同步文案
)
