/*
 * Carries the sector screen's callbacks; chooseAccount takes no arguments and returns nothing.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable

@Stable
data class SectorEventAction(
    val chooseAccount: () -> Unit,
)
