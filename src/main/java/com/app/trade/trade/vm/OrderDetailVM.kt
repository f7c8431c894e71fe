/*
 * Loads one order's detail, fee, fill list and modification list from TradeRepository in four
 * separate coroutines, each writing Compose state that the UI observes. The coroutines run
 * concurrently, so results can arrive in any order. A failed call leaves its own state as it was
 * and does not affect the other three.
 */
package com.app.trade.trade.vm

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.net.api.trade.response.TradeModifyListResponse
import com.app.net.api.trade.response.TradeOrderDetailResponse
import com.app.net.api.trade.response.TradeOrderFeeResponse
import com.app.net.api.trade.response.TradeSuccessListResponse
import com.app.net.repository.TradeRepository
import kotlinx.coroutines.launch
import okhttp3.internal.toLongOrDefault

class OrderDetailVM : ViewModel() {
    val orderDetail = mutableStateOf<TradeOrderDetailResponse?>(null)
    val orderFee = mutableStateOf<TradeOrderFeeResponse?>(null)

    val orderList = mutableStateListOf<TradeSuccessListResponse>()
    val orderModifyList = mutableStateListOf<TradeModifyListResponse>()

    /**
     * 获取委托单详情
     * @param orderID 委托单ID
     * @param isHistory 是否是历史委托单
     */
    fun obtainInfo(orderID: String, isHistory: Boolean) {
        viewModelScope.launch {
            TradeRepository.orderDetail(orderID, isHistory)
                .onSuccess { orderDetail.value = it }
        }
        viewModelScope.launch {
            TradeRepository.orderFilledList(orderID, isHistory)
                .onSuccess {
                    orderList.clear()
                    // Sorts newest fill first. executedDateTime is parsed as a number, and
                    // unparsable values count as 0, so they come after any positive time; for
                    // example, times 20 and 10 sort as 20, 10, with an unparsable entry after
                    // both.
                    orderList.addAll(it.sortedByDescending { item -> item.executedDateTime.toLongOrDefault(0L) })
                }
        }
        viewModelScope.launch {
            TradeRepository.orderFee(orderID, isHistory)
                .onSuccess { orderFee.value = it }
        }
        viewModelScope.launch {
            TradeRepository.orderModifyList(orderID, isHistory)
                .onSuccess {
                    orderModifyList.clear()
                    // Reverses the order the repository returned, without sorting.
                    orderModifyList.addAll(it.reversed())
                }
        }
    }
}
