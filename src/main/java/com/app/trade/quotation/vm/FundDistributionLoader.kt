/*
 * Loads capital-flow analysis for a symbol and turns it into scaled display strings, bar ratios
 * and pie slices in the fund distribution state. It then fetches daily candles so that each flow
 * record can be paired with a closing price. The largest single amount picks one scale, so every
 * figure shares one unit suffix.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.TimePeriod
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.toSocketSymbol
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.doubleToBigDecimal
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.repository.QuoteRepository
import com.app.trade.quotation.compose.FlowPoint
import com.app.ui.ui.kit.PieChartData
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

suspend fun loadFundDistribution(exchange: String, symbol: String, vm: UsOptionVM) {
    val socketSymbol = symbol.toSocketSymbol(exchange.typeToExchange())
    val funding = vm.uiState.fundDistributionState.funding.value
    val fundingDistribution = QuoteRepository.getFundingAnalysis(exchange, socketSymbol, funding, 30)
        .getOrElse { return }
    vm.uiState.fundDistributionState.data.value = fundingDistribution
    vm.uiState.fundDistributionState.dataList.clear()
    vm.uiState.fundDistributionState.bullList.clear()

    val maxDataItem = fundingDistribution.hisFundingDistribution.maxByOrNull {
        it.amount.parseBigDecimal()
    }

    // maxAmount drives both the unit suffix and the divisor below, so both `when` blocks must use
    // the same thresholds in the same order.
    val maxAmount = maxDataItem?.amount.parseBigDecimal()
    var scale = BigDecimal.ONE
    // The US locale scales by thousands (K, M, B). Other locales scale by ten-thousand-based
    // units, with simplified characters for Locale.CHINA and traditional ones otherwise. For
    // example, a maxAmount of 2,500,000 under US gives "M" with a scale of 1,000,000.
    if (LocaleUtils.detectLocale().locale == Locale.US) {
        vm.uiState.fundDistributionState.unit.value = when {
            maxAmount >= BigDecimal(1_000_000_000) -> "B"
            maxAmount >= BigDecimal(1_000_000) -> "M"
            maxAmount >= BigDecimal(1_000) -> "K"
            else -> ""
        }
        scale = when {
            maxAmount >= BigDecimal(1_000_000_000) -> BigDecimal(1_000_000_000)
            maxAmount >= BigDecimal(1_000_000) -> BigDecimal(1_000_000)
            maxAmount >= BigDecimal(1_000) -> BigDecimal(1_000)
            else -> BigDecimal.ONE
        }

    } else {
        vm.uiState.fundDistributionState.unit.value = when {
            maxAmount >= BigDecimal(1_000_000_000_000) -> if (LocaleUtils.detectLocale().locale == Locale.CHINA) "万亿" else "萬億"
            maxAmount >= BigDecimal(100_000_000) -> if (LocaleUtils.detectLocale().locale == Locale.CHINA) "亿" else "億"
            maxAmount >= BigDecimal(10_000) -> if (LocaleUtils.detectLocale().locale == Locale.CHINA) "万" else "萬"
            else -> ""
        }
        // For example, outside the US a maxAmount of 250,000,000 selects the 100,000,000 scale,
        // matching the unit chosen just above.
        scale = when {
            maxAmount >= BigDecimal(1_000_000_000_000) -> BigDecimal(1_000_000_000_000)
            maxAmount >= BigDecimal(100_000_000) -> BigDecimal(100_000_000)
            maxAmount >= BigDecimal(10_000) -> BigDecimal(10_000)
            else -> BigDecimal.ONE
        }
    }
    val bull = setOf("UBULL", "RBULL", "BULL")
    val bear = setOf("BEAR", "RBEAR", "UBEAR")
    // Inflow sums the amounts whose direction is in the bull set and outflow sums those in the
    // bear set; a direction in neither set counts toward neither total.
    val inflow = fundingDistribution.hisFundingDistribution.fold(BigDecimal.valueOf(0)) { value, item ->
        if (item.tradingDirection in bull) {
            value + item.amount.parseBigDecimal()
        } else {
            value + BigDecimal.ZERO
        }
    }
    val outflow = fundingDistribution.hisFundingDistribution.fold(BigDecimal.valueOf(0)) { value, item ->
        if (item.tradingDirection in bear) {
            value + item.amount.parseBigDecimal()
        } else {
            value + BigDecimal.ZERO
        }
    }

    val roundingMode = RoundingMode.HALF_DOWN
    // Each total is divided by the shared scale to two decimals with HALF_DOWN; for example, an
    // inflow of 3,456,789 over a scale of 1,000,000 gives 3.46.
    vm.uiState.fundDistributionState.inflow.value = inflow.divide(scale, 2, roundingMode).toPlainString()
    vm.uiState.fundDistributionState.outflow.value = outflow.divide(scale, 2, roundingMode).toPlainString()
    vm.uiState.fundDistributionState.netInflow.value =
        (inflow - outflow).divide(scale, 2, roundingMode).toPlainString()
    vm.uiState.fundDistributionState.bullList.putAll(fundingDistribution.hisFundingDistribution.map {
        it.tradingDirection to it.amount.parseBigDecimal().divide(scale, 2, RoundingMode.HALF_DOWN).toPlainString()
    })
    vm.uiState.fundDistributionState.distribution.putAll(fundingDistribution.hisFundingDistribution.map {
        // Each bar length is the item's amount relative to the largest amount, so the largest item
        // maps to 1.0; a zero maximum gives 0f for every item instead of dividing by zero.
        it.tradingDirection to if (maxAmount.signum() == 0) 0f else it.amount.parseBigDecimal().divide(maxAmount, 2, RoundingMode.HALF_DOWN).toFloat()
    })
    // Pie slices are ordered by ascending amount but sized by each item's ratio field and coloured
    // by trading direction.
    vm.uiState.fundDistributionState.dataList.addAll(fundingDistribution.hisFundingDistribution.sortedBy {
        it.amount.parseBigDecimal()
    }.map {
        PieChartData(it.ratio.parseBigDecimal(), vm.getDirectionColor(it.tradingDirection))
    })

    // 获取K线数据
    val type = symbol.toSocketSymbol(exchange.typeToExchange())
    // A failure here returns after the fund figures are already published, so depositData keeps
    // its previous points.
    val tradeSensitiveData = QuoteRepository.getHistoryKline(exchange, type, TimePeriod.D1_2.type, 40, null, null, 0)
        .getOrElse { return }

    val tradeSensitiveDataSorted = tradeSensitiveData
    val timeFormatterFull = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    timeFormatterFull.timeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
    vm.uiState.fundDistributionState.depositData.clear()
    val dataList = vm.uiState.fundDistributionState.data.value.fundingFlowRecords
    dataList.forEachIndexed { index, flowRecord ->
        val timePoint = tradeSensitiveDataSorted.size - 1 - index
        if (timePoint >= 0) {
            // A null parse result falls back to the current time.
            val date = timeFormatterFull.parse(flowRecord.date) ?: Date()
            vm.uiState.fundDistributionState.depositData.add(
                FlowPoint(
                    flowRecord.flow.parseBigDecimal(),
                    date,
                    tradeSensitiveData[timePoint].c.doubleToBigDecimal()
                )
            )
        }
    }
}
