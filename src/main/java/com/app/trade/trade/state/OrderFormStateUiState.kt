/*
 * Holds the Compose snapshot state behind an order form. The caller passes in the holders for
 * market, stock, option and symbol info. Every other field starts from a default: confirmation
 * dialog hidden, buy side, calculator hidden, an empty limit order, and reject and validation
 * flags off. Composables that read these MutableState values recompose when they are written. The
 * companion builds instances, and symbolLabel turns whichever of option or stock is set into
 * display text.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.CalculatorBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.base.utils.kt.orDefault
import com.app.belsarel.entity.Stock
import com.app.net.api.usoption.response.ApiSnapShotBean
import com.app.trade.bean.MarketBean
import com.app.trade.bean.OrderData
import com.app.trade.bean.SubmitValidationErr
import com.app.trade.trade.state.data.order.LimitState
import com.app.trade.trade.state.data.order.LimitStateUiState

/**
 * currentIndicator is seeded once, at construction, from the first element of
 * currentIndicatorList. By default that is Limit. It does not follow later list changes, and an
 * empty list passed in would fail at index 0.
 */
@Stable
data class OrderFormStateUiState(
    //当前交易标的标记
    val currentMarket: MutableState<MarketBean>,

    //当前选择的股票
    val currentStock: MutableState<Stock?>,

    // 当前期权
    val currentOption: MutableState<ApiSnapShotBean?>,
    // 交易标的类型
    val tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,

    // 是否展示下单确认弹框
    val showTransactionConfirmation: MutableState<Boolean> = mutableStateOf(false),

    // 交易类型 true=买入 false=卖出
    val isBuy: MutableState<Boolean> = mutableStateOf(true),

    // 是否展示计算器
    val showCalculator: MutableState<Boolean> = mutableStateOf(false),
    // 计算器状态
    val calculatorState: MutableState<CalculatorBean?> = mutableStateOf(null),

    // 当前订单实时数据
    val currentOrderData: MutableState<OrderData> = mutableStateOf(OrderData.Limit(LimitState(LimitStateUiState.EMPTY))),
    // 当前指示数据的状态列表
    val currentIndicatorList: SnapshotStateList<OrderIndicator> = mutableStateListOf(OrderIndicator.Limit),
    // 当前指示数据的状态
    val currentIndicator: MutableState<OrderIndicator> = mutableStateOf(currentIndicatorList[0]),

    //下单拒绝原因
    val ordersNewRejectReason: MutableState<String> = mutableStateOf(""),
    //是否显示下单拒绝原因
    val showOrdersNewRejectReason: MutableState<Boolean> = mutableStateOf(false),
    //输入校验错误 按钮禁用原因
    val showSubmitValidationErr: MutableState<Boolean> = mutableStateOf(false),
    //下单时校验输入
    val submitValidationErr: MutableState<SubmitValidationErr?> = mutableStateOf(null)

) {
    /**
     * These getters return the same MutableState objects as the constructor fields, so a write
     * through any alias is seen through all the others.
     */
    val orderData get() = currentOrderData
    val orderDataState get() = currentOrderData
    val indicatorState get() = currentIndicator
    val orderIndicatorState get() = currentIndicator
    val indicators get() = currentIndicatorList

    companion object {

        /**
         * Sample instance for an HK market with symbol "00700" and preview limit data. Stock,
         * option and symbol info are null.
         */
        private val PREVIEW = OrderFormStateUiState(
            currentMarket = mutableStateOf(
                MarketBean(
                    exchange = Exchange.HK,
                    symbol = "00700",
                )
            ),
            currentStock = mutableStateOf(null),
            currentOption = mutableStateOf(null),
            tradeSymbolInfo = mutableStateOf(null),
            currentOrderData = mutableStateOf(OrderData.Limit(LimitState(LimitStateUiState.PREVIEW, null))),
        )

        /**
         * Only the four shared holders come from outside. Each call gets fresh default state for
         * every other field, so instances share nothing beyond those four.
         */
        fun create(
            currentMarket: MutableState<MarketBean>,
            currentStock: MutableState<Stock?>,
            currentOption: MutableState<ApiSnapShotBean?>,
            tradeSymbolInfo: MutableState<ITradeSymbolInfo?>
        ): OrderFormStateUiState {
            return OrderFormStateUiState(
                currentMarket = currentMarket,
                currentStock = currentStock,
                currentOption = currentOption,
                tradeSymbolInfo = tradeSymbolInfo,
            )
        }
    }

    // 获取显示的标的
    val symbolLabel: String
        get() = when {
            // An option wins over a stock: if both are set, only the option's displayName is
            // shown.
            currentOption.value != null -> {
                currentOption.value?.displayName.orDefault()
            }

            // For a stock, the symbol and stock name are joined with one space. Each nullable part
            // passes through orDefault first.
            currentStock.value != null -> {
                "${currentStock.value?.symbol.orDefault()} ${currentStock.value?.showStockName.orDefault()}"
            }

            else -> "".orDefault()
        }

}
