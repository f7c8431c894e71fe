/*
 * Groups Compose observable holders, so writing any field recomposes its readers while the same
 * data class instance is kept.
 */
package com.app.trade.quotation.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.CompanyInfoBean
import com.app.base.bean.type.Exchange

/**
 * companyInfo starts as a default CompanyInfoBean rather than null, although its type allows null;
 * init starts true.
 */
data class CompanyInfoUIState(
    val companyInfo: MutableState<CompanyInfoBean?> = mutableStateOf(CompanyInfoBean()),
    val symbol: MutableState<String> = mutableStateOf(""),
    val exchange: MutableState<Exchange> = mutableStateOf(Exchange.HK),
    val init: MutableState<Boolean> = mutableStateOf(true),
)
