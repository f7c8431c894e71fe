/*
 * Holds one chart point: an amount and a close price at a date.
 */
package com.app.trade.quotation.compose

import java.math.BigDecimal
import java.util.Date

data class FlowPoint(val amount: BigDecimal, val date: Date, val closePrice: BigDecimal)
