/*
 * Polls funding analysis for one symbol every five seconds and turns each reply into display state
 * on the view model's fundDistributionState. That state covers bull, bear and net totals scaled to
 * a locale-dependent unit, per-direction amounts, each amount as a fraction of the largest, pie
 * slices ordered by ratio, and flow points that pair funding flow records with daily candles. Each
 * pass first requests funding data and, only if that succeeds, then requests 40 daily candles. A
 * failed funding request skips straight to the pause.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.TimePeriod
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.toSocketSymbol
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.doubleToBigDecimal
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.api.kline.response.KLineResponse
import com.app.net.repository.QuoteRepository
import com.app.trade.quotation.compose.FlowPoint
import com.app.ui.ui.kit.PieChartData
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.runFundDistribution(
    vm: QuotationVM,
    exchange: String,
    symbol: String
) {
    // Every path through a pass, including the early continue exits, ends with a 5000 ms delay, so
    // requests are spaced at least five seconds apart until the scope is cancelled.
    while (isActive) {

        // The period is read again on each pass, so a change to periodState takes effect on the
        // next request.
        val duration =
            vm.fundDistributionState.state.periodState.value
        val fundResponse = QuoteRepository.getFundingAnalysis(
            exchange,
            symbol.toSocketSymbol(exchange.typeToExchange()),
            duration,
            30
        )

        if (fundResponse.isSuccess) {
            val data = fundResponse.getOrThrow()
            // The raw response is published before the checks below, so responseState updates even
            // when the chosen distribution list turns out to be empty.
            vm.fundDistributionState.state.responseState.value =
                data

            // Both collections are rebuilt from scratch on each pass, and on an empty list they
            // stay empty until a later pass fills them.
            vm.fundDistributionState.state.pieDataList.clear()
            vm.fundDistributionState.state.percentMap.clear()

            // Period 1 selects the current-day distribution, and any other period uses the
            // historical one.
            val currList =
                if (vm.fundDistributionState.state.periodState.value == 1) data.currDayFundingDistribution
                else data.hisFundingDistribution

            // An empty list ends only this pass, and polling continues after the usual pause.
            if (currList.isNullOrEmpty()) {
                delay(5000)
                continue
            }

            val maxItem =
                currList.maxByOrNull { it.amount.parseBigDecimal() }

            val minItem =
                currList.minByOrNull { it.amount.parseBigDecimal() }

            // Unit and divisor are chosen from the smallest amount
            val threshold =
                minItem?.amount.parseBigDecimal()

            // Only Locale.US takes the thousand-based units, and every other locale, including
            // other English ones, uses the ten-thousand-based branch below.
            val isEN =
                LocaleUtils.detectLocale().locale == Locale.US

            val isCN =
                LocaleUtils.detectLocale().locale == Locale.CHINA

            val divisor: BigDecimal

            if (isEN) {
                // The divisors are 10^9, 10^6 and 10^3. For example, a smallest amount of
                // 2,500,000 picks "M" and divisor 1,000,000.
                val b = BigDecimal(100000L * 10000L)
                val m = BigDecimal(1000L * 1000L)
                val k = BigDecimal(1000L)

                when {
                    threshold >= b -> {
                        vm.fundDistributionState.state.unitState.value = "B"
                        divisor = b
                    }

                    threshold >= m -> {
                        vm.fundDistributionState.state.unitState.value = "M"
                        divisor = m
                    }

                    threshold >= k -> {
                        vm.fundDistributionState.state.unitState.value = "K"
                        divisor = k
                    }

                    else -> {
                        vm.fundDistributionState.state.unitState.value = ""
                        divisor = BigDecimal.ONE
                    }
                }

            } else {

                // The divisors are 10^12, 10^8 and 10^4, and isCN chooses between two spellings of
                // each label. For example, a smallest amount of 350,000,000 falls in the middle
                // tier, with divisor 100,000,000.
                val wan = BigDecimal(100000000L * 10000L)
                val yi = BigDecimal(10000L * 10000L)
                val bu = BigDecimal(10000L)

                when {
                    threshold >= wan -> {
                        vm.fundDistributionState.state.unitState.value =
                            if (isCN) "万亿" else "萬億"
                        divisor = wan
                    }

                    threshold >= yi -> {
                        vm.fundDistributionState.state.unitState.value =
                            if (isCN) "亿" else "億"
                        divisor = yi
                    }

                    threshold >= bu -> {
                        vm.fundDistributionState.state.unitState.value =
                            if (isCN) "万" else "萬"
                        divisor = bu
                    }

                    else -> {
                        vm.fundDistributionState.state.unitState.value = ""
                        divisor = BigDecimal.ONE
                    }
                }
            }

            // Only the listed direction codes count toward each side, so an entry with any other
            // direction adds to neither total.
            var bull = BigDecimal.valueOf(0L)

            currList.forEach {
                bull += if (it.tradingDirection in listOf("UBULL", "RBULL", "BULL"))
                    it.amount.parseBigDecimal()
                else BigDecimal.ZERO
            }

            var bear = BigDecimal.valueOf(0L)

            currList.forEach {
                bear += if (it.tradingDirection in listOf("BEAR", "RBEAR", "UBEAR"))
                    it.amount.parseBigDecimal()
                else BigDecimal.ZERO
            }

            // Totals are scaled and kept to two decimals with HALF_DOWN, so bull 1,234,567 with
            // divisor 1,000,000 gives "1.23". The divisor is always at least one, so this never
            // divides by zero.
            vm.fundDistributionState.state.bullState.value =
                bull.divide(
                    divisor,
                    2,
                    RoundingMode.HALF_DOWN
                ).toPlainString()

            vm.fundDistributionState.state.bearState.value =
                bear.divide(
                    divisor,
                    2,
                    RoundingMode.HALF_DOWN
                ).toPlainString()

            // Net is rounded after subtracting rather than taken from the rounded totals, and it
            // is negative when bear exceeds bull.
            vm.fundDistributionState.state.netState.value =
                (bull - bear).divide(
                    divisor,
                    2,
                    RoundingMode.HALF_DOWN
                ).toPlainString()

            // Keys are direction codes, so if two entries share a direction, the later entry's
            // value replaces the earlier one.
            vm.fundDistributionState.state.percentMap.putAll(
                currList.map {
                    it.tradingDirection to
                            it.amount.parseBigDecimal()
                                .divide(
                                    divisor,
                                    2,
                                    RoundingMode.HALF_DOWN
                                ).toPlainString()
                }
            )

            // Each value is its amount as a fraction of the largest amount, rounded to two places.
            // The largest entry gets 1.0. When the largest amount is zero every value is 0.
            vm.fundDistributionState.state.floatMap.putAll(
                currList.map {
                    // For example, an amount of 50 with a largest amount of 200 gives 0.25.
                    it.tradingDirection to
                            if (maxItem?.amount.parseBigDecimal().signum() == 0) 0f
                            else it.amount.parseBigDecimal()
                                .divide(
                                    maxItem?.amount.parseBigDecimal(),
                                    2,
                                    RoundingMode.HALF_DOWN
                                ).toFloat()
                }
            )

            // Slices are ordered by ascending ratio, and each slice's colour comes from the view
            // model for its direction.
            vm.fundDistributionState.state.pieDataList.addAll(
                currList
                    .sortedBy { it.ratio.parseBigDecimal() }
                    .map {
                        PieChartData(
                            it.ratio.parseBigDecimal(),
                            vm.getDirectionColor(it.tradingDirection)
                        )
                    }
            )

            // This request runs only after a successful funding request, and a failed candle
            // request leaves flowPoints as the previous pass built them.
            val kline:
                    Result<List<KLineResponse>> =
                QuoteRepository.getHistoryKline(
                    exchange,
                    symbol.toSocketSymbol(exchange.typeToExchange()),
                    TimePeriod.D1_2.type,
                    40,
                    null,
                    null,
                    0
                )

            if (kline.isSuccess) {

                val data = kline.getOrThrow()

                // Record dates are parsed as yyyyMMdd in Hong Kong time, and a null parse result
                // falls back to the current time.
                val sdf =
                    SimpleDateFormat(
                        "yyyyMMdd",
                        Locale.CHINA
                    )

                sdf.timeZone =
                    TimeZone.getTimeZone(
                        "Asia/Hong_Kong"
                    )

                vm.fundDistributionState.state.flowPoints.clear()

                // Flow records come from the response published earlier in this pass, not from a
                // new request.
                val fundList =
                    vm.fundDistributionState.state.responseState
                        .value
                        .fundingFlowRecords

                // With no flow records this pass ends, and polling continues after the usual pause.
                if (fundList.isNullOrEmpty()) {
                    delay(5000)
                    continue
                }

                // When there are more records than candles, only the most recent records are used.
                val records = fundList.takeLast(data.size)

                // Records and candles are aligned from their ends, so both lists have the same
                // length. For example, 30 records with 40 candles pair each record with the last
                // 30 candles, while 45 records with 40 candles keep the last 40 records.
                val limit =
                    data.takeLast(records.size)

                // Each point carries the record's flow, its parsed date and the c value of the
                // candle at the same index.
                records.forEachIndexed { i, item ->

                    vm.fundDistributionState.state.flowPoints
                        .add(
                            FlowPoint(
                                item.flow.parseBigDecimal(),
                                sdf.parse(item.date) ?: Date(),
                                limit[i].c.doubleToBigDecimal()
                            )
                        )
                }
            }
        }

        delay(5000)
    }
}
