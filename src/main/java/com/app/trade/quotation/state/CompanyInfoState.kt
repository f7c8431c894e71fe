/*
 * Pairs company-info UI state with its callbacks, which stay null until supplied.
 */
package com.app.trade.quotation.state

data class CompanyInfoState(
    val uiState: CompanyInfoUIState = CompanyInfoUIState(),
    val eventAction: CompanyInfoEventAction? = null
)
