/*
 * Supplies fixed values for IShowNameCode: the HK exchange type, symbol 00700, a name from string
 * resources and a fixed subscribe code.
 */
package com.app.base.bean

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode
import com.app.base.utils.kt.getAppString

class ShowNameCodeBean : IShowNameCode {
    //区分类型
    override val exchangeType: String
        get() = Exchange.HK.type

    override val iSymbolName: String
        get() = "00700"

    /**
     * The name is looked up on every read, so it follows the current string resources.
     */
    override val name: String
        get() = getAppString(R.string.user_market_tencent)

    /**
     * 订阅数据用的字段
     */
    override val subscribeCode: String
        get() = "test"

}
