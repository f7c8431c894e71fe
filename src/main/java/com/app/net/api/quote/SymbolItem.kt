/*
 * Pairs a symbol's code, name and change percent with a reassignable exchange.
 */
package com.app.net.api.quote

import com.app.base.bean.type.Exchange

data class SymbolItem(
    val symbolCode: String,
    val symbolName: String,
    val changePercent: String,
    var exchange: Exchange,

)
