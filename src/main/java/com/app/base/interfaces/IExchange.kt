package com.app.base.interfaces

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange

/**
 * 默认Exchange bean
 * */
interface IExchange {

    /**
     * 市场类型字符串
     * */
    val exchangeType: String

    /**
     * Exchange bean，默认由市场类型字符串转换
     * */
    val exchangeBean: Exchange
        get() = exchangeType.typeToExchange()

}
