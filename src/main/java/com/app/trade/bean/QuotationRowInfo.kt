package com.app.trade.bean

import java.math.BigDecimal

/**
 * 备注:行情显示列的展示数据
 */
data class QuotationRowInfo(
    val derRes: Int,                        // 显示的名称
    var content: String?,                   // 文本内容
    val colorBigDecimal: BigDecimal? = null,// 根据数值显示颜色
    val smallDes: String? = null,           // 更小说明文字内容
)
