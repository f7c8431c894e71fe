/*
 * Declares file-private quantity bounds: a minimum of 1 and a maximum of 100000000000.
 */
package com.app.trade.trade.state.data

private const val quantityMin = 1

private const val quantityMax = 100000000000
