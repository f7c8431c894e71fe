/*
 * Callbacks for choosing a time batch and showing or hiding a dialog.
 */
package com.app.trade.quotation.state

import androidx.compose.runtime.Stable

@Stable
data class FundDistributionEventAction(
    val chooseTime: (batch: Int) -> Unit,
    val showDialog: (isShow: Boolean) -> Unit,
)
