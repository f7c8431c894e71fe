/*
 * Holds two callbacks: one with no arguments, one taking a symbol string and an Exchange.
 */
package com.app.trade.quotation.state

import com.app.base.bean.type.Exchange

data class CompanyInfoEventAction(
    val getCompanyInfo: () -> Unit,
    val init: (String, Exchange) -> Unit

)
