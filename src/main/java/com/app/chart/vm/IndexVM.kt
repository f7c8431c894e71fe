/*
 * Keeps intraday minute K-lines and previous-close prices for a set of index entries, exposed as
 * StateFlows keyed by IndexUIBean. addIndex and removeIndex maintain the tracked list. The init
 * collector watches that list together with SocketManage.clearMap and, depending on each
 * exchange's status, either wipes an entry's data or loads it once through obtainHistoryKline and
 * getPriceData. appendKLine then merges live lines into the loaded day. The two record maps are
 * shared flags that block repeat loads until a status of 0 resets them.
 */
package com.app.chart.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.TimePeriod
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.IKLine
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.repository.QuoteRepository
import com.app.socket.SocketManage
import com.app.ui.base.IndexUIBean
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class IndexVM : ViewModel() {

    private var job: Job? = null

    /**
     * Per-index list of the current trading day's K-lines. It is replaced as a whole on every
     * change so collectors see a new map.
     */
    val indexMap = MutableStateFlow(mapOf<IndexUIBean, List<IKLine>>())

    /**
     * Per-index previous close. ZERO means not loaded, cleared or failed.
     */
    val preCMap = MutableStateFlow(mapOf<IndexUIBean, BigDecimal>())

    /**
     * Indexes currently tracked. Its emissions, together with SocketManage.clearMap, drive the
     * init collector.
     */
    val indexFlow = MutableStateFlow(listOf<IndexUIBean>())

    /**
     * True once a history load has been started for the key. It stays true even if the request
     * fails, so no retry happens until a status of 0 resets it.
     */
    val recordKlineMap: MutableMap<IndexUIBean, Boolean> = mutableMapOf()

    /**
     * Same guard as recordKlineMap, applied to getPriceData requests.
     */
    val recordPrecMap: MutableMap<IndexUIBean, Boolean> = mutableMapOf()

    init {
        viewModelScope.launch {
            // Re-runs on every emission of either flow. It reads the exchange status from clearMap
            // for each tracked entry. A missing exchange, or a status other than 0 or 1, leaves
            // the entry untouched.
            combine(SocketManage.clearMap, indexFlow) { a, b -> a to b }
                .collect {
                    indexMap.value.entries.forEach { e ->
                        when (it.first[e.key.exchange]?.status) {
                            // Status 0 empties the entry and clears its flag, so the next status 1
                            // loads it again.
                            0 -> {
                                indexMap.update { u ->
                                    recordKlineMap[e.key] = false
                                    u.toMutableMap().apply {
                                        this[e.key] = emptyList()
                                    }
                                }
                            }

                            1 -> {
                                // Status 1 can arrive repeatedly. The flag makes the history
                                // request fire only once per clear cycle.
                                if (recordKlineMap.getOrDefault(e.key, false)) {
                                    return@forEach
                                }
                                recordKlineMap[e.key] = true
                                obtainHistoryKline(e.key)
                            }

                            else -> {
                                return@forEach
                            }
                        }
                    }

                    preCMap.value.entries.forEach { e ->
                        when (it.first[e.key.exchange]?.status) {
                            0 -> {
                                preCMap.update { u ->
                                    recordPrecMap[e.key] = false
                                    u.toMutableMap().apply {
                                        this[e.key] = BigDecimal.ZERO
                                    }
                                }
                            }

                            1 -> {
                                if (recordPrecMap.getOrDefault(e.key, false)) {
                                    return@forEach
                                }
                                recordPrecMap[e.key] = true
                                getPriceData(e.key)
                            }

                            else -> {
                                return@forEach
                            }
                        }
                    }
                }
        }
    }

    fun appendKLine(indexUIBean: IndexUIBean, ikLine: IKLine?) {
        val data = indexMap.value[indexUIBean]
        // The data lookup runs first, but a null line ends the call with no change.
        ikLine ?: return
        // The day is taken in the exchange's own zone: Hong Kong for HK and New York for
        // everything else.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply {
            timeZone = if (indexUIBean.exchange == Exchange.HK) {
                TimeZone.getTimeZone("Asia/Hong_Kong")
            } else {
                TimeZone.getTimeZone("America/New_York")
            }
        }
        // Only lines from the same exchange-local day as the new line are kept, so an earlier
        // day's lines are discarded when a new day starts.
        val filterList = data?.filter {
            dateFormat.format(Date(it.time)) == dateFormat.format(Date(ikLine.time))
        }
        // No stored data, or no line from that day, starts a fresh list holding just the new line.
        if (filterList.isNullOrEmpty()) {
            indexMap.update {
                it.toMutableMap().apply {
                    this[indexUIBean] = listOf(ikLine)
                }
            }
            return
        }
        val lastData = filterList.last()
        // A line older than the newest stored one is ignored.
        if (lastData.time > ikLine.time) {
            return
        }
        // A line in the same minute replaces the latest one, otherwise it is appended
        if (isSameMinute(lastData.time, ikLine.time)) {
            indexMap.update {
                it.toMutableMap().apply {
                    this[indexUIBean] = filterList.dropLast(1) + listOf(ikLine)
                }
            }
        } else {
            indexMap.update {
                it.toMutableMap().apply {
                    this[indexUIBean] = filterList + listOf(ikLine)
                }
            }
        }
    }


    fun addIndex(indexUIBean: IndexUIBean) {
        // Duplicates are ignored.
        if (indexFlow.value.contains(indexUIBean)) return
        // Both maps get their placeholder before indexFlow changes. The collector triggered by
        // indexFlow reads indexMap.value and preCMap.value, so the new key must already be
        // present.
        indexMap.update {
            it.toMutableMap().apply {
                this[indexUIBean] = emptyList()
            }
        }
        preCMap.update {
            it.toMutableMap().apply {
                this[indexUIBean] = BigDecimal.ZERO
            }
        }
        indexFlow.update {
            it.toMutableList().apply {
                add(indexUIBean)
            }
        }
    }

    fun getPriceData(indexUIBean: IndexUIBean) {
        // Hong Kong and other non-US exchanges pass null as the last argument. US exchanges pass
        // "NORMAL".
        viewModelScope.launch {
            QuoteRepository.getPreClose(
                indexUIBean.exchange.type, indexUIBean.symBolId, 1
                ,if(indexUIBean.exchange.type==Exchange.US.type){
                    "NORMAL"
                }else{
                    null
                }
            ).onSuccess {
                preCMap.update { u ->
                    u.toMutableMap().apply {
                        this[indexUIBean] = it.lastDayClose.parseBigDecimal()
                    }
                }
            }.onFailure {
                // On failure the value is set to ZERO, and recordPrecMap stays true.
                preCMap.update { u ->
                    u.toMutableMap().apply {
                        this[indexUIBean] = BigDecimal.ZERO
                    }
                }
            }
        }
    }

    /**
     * Both times are compared in the device's default zone, not the exchange zone, by matching
     * year, month, day, hour and minute.
     */
    fun isSameMinute(timestamp1: Long, timestamp2: Long): Boolean {
        val dateTime1 = Instant.ofEpochMilli(timestamp1)
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()

        val dateTime2 = Instant.ofEpochMilli(timestamp2)
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()

        return dateTime1.year == dateTime2.year &&
                dateTime1.month == dateTime2.month &&
                dateTime1.dayOfMonth == dateTime2.dayOfMonth &&
                dateTime1.hour == dateTime2.hour &&
                dateTime1.minute == dateTime2.minute
    }


    fun obtainHistoryKline(indexUIBean: IndexUIBean) {
        viewModelScope.launch {
            // Daily-interval intraday data, requested with no start or end time. Failure leaves
            // the entry as it was.
            QuoteRepository.getHistoryKline(
                exchange = indexUIBean.exchange.type,
                symbol = indexUIBean.symBolId,
                interval = TimePeriod.DayTime.type,
                limit = if (indexUIBean.exchange == Exchange.HK) 331 else 390,
                startTime = null,
                endTime = null,
                adjust = 0,
                sessionType = TradingSessionType.IntraDay.sessionCode
            ).onSuccess {
                if (it.isNotEmpty()) {
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply {
                        timeZone = if (indexUIBean.exchange == Exchange.HK) {
                            TimeZone.getTimeZone("Asia/Hong_Kong")
                        } else {
                            TimeZone.getTimeZone("America/New_York")
                        }
                    }
                    // The date of the last returned row serves as the reference day.
                    val firstTimeDate = dateFormat.format(Date(it.last().time))
                    var preClose = BigDecimal.ZERO
                    val historyList = it
                    historyList.forEach { pl ->
                        val format = dateFormat.format(Date(pl.time))
                        if (!firstTimeDate.contains(format, false)) {
                            preClose = BigDecimal.valueOf(pl.c)
                        }
                    }
                    // Only rows on that reference day are stored. If the response covers the
                    // previous day and the last day, just the last day's rows remain.
                    val timeData = historyList.filter { hl ->
                        dateFormat.format(Date(hl.time)) == firstTimeDate
                    }
                    indexMap.update { u ->
                        u.toMutableMap().apply {
                            this[indexUIBean] = timeData
                        }
                    }
                } else {
                    indexMap.update { u ->
                        u.toMutableMap().apply {
                            this[indexUIBean] = emptyList()
                        }
                    }
                }
            }
        }
    }

    fun removeIndex(indexUIBean: IndexUIBean) {
        // Runs only when the index is tracked, since the double negation equals contains.
        if (!indexFlow.value.contains(indexUIBean).not()) {
            indexMap.update {
                it.toMutableMap().apply {
                    remove(indexUIBean)
                }
            }
            preCMap.update {
                it.toMutableMap().apply {
                    remove(indexUIBean)
                }
            }
            indexFlow.update {
                it.toMutableList().apply {
                    remove(indexUIBean)
                }
            }
            // Clearing both flags lets a later addIndex of the same entry load fresh data.
            recordKlineMap.remove(indexUIBean)
            recordPrecMap.remove(indexUIBean)
        }
    }

    override fun onCleared() {
        job?.cancel()
        super.onCleared()
    }
}
