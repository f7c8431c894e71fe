package com.app.trade.quotation.state

/** The US option page's states, as FundDistributionLoader reads them. */
class UsOptionUiState(val fundDistributionState: FundDistributionUiState)
