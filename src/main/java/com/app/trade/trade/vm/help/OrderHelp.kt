/*
 * Wires the order form to the trade view model and sends the orders it builds.
 * createOrderFormState builds the form's UI state and binds each of its event lambdas to a
 * function here. A buy or sell tap sets the direction, validates the form, and then either opens
 * the confirmation dialog or submits at once. Submitting and the fee calculator both run in the
 * view model's coroutine scope on the IO dispatcher. Each reads price, quantity, account, exchange
 * and symbol, then calls TradeRepository and writes the outcome back into UI state flags that the
 * form watches.
 */
package com.app.trade.trade.vm.help

import androidx.lifecycle.viewModelScope
import com.app.base.R
import com.app.base.bean.FailDataException
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.getOrderType
import com.app.base.bean.type.hasCurrentPrice
import com.app.base.bus.Bus
import com.app.base.interfaces.toSocketSymbol
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.repository.TradeRepository
import com.app.trade.bean.OrderData
import com.app.trade.bean.SubmitValidationErr
import com.app.trade.bean.transactionValidation
import com.app.trade.trade.state.OrderFormState
import com.app.trade.trade.state.OrderFormStateEventAction
import com.app.trade.trade.state.OrderFormStateUiState
import com.app.trade.trade.state.data.order.AuctionState
import com.app.trade.trade.state.data.order.AuctionStateUiState
import com.app.trade.trade.state.data.order.LimitState
import com.app.trade.trade.state.data.order.LimitStateUiState
import com.app.trade.trade.state.data.order.MarketState
import com.app.trade.trade.state.data.order.MarketStateUiState
import com.app.trade.trade.vm.TradeMainVM
import com.app.ui.LoadState
import com.app.ui.TradeSettings
import com.app.ui.nav.HomeScreen
import com.app.ui.toast.ToastUtils
import com.app.ui.utils.web.WebType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * Holds no state of its own, so every function takes the TradeMainVM and reads or writes its state
 * directly.
 */
object OrderHelp {
    // 选择下单指标
    fun selectOrderIndicator(
        tradeMainVM: TradeMainVM,
        indicator: OrderIndicator
    ) {
        // Switching to the indicator already selected changes nothing, because
        // updateOrderIndicator returns early in that case.
        updateOrderIndicator(tradeMainVM, indicator)
    }

    //  >>> 买入提交 <<< 校验后弹出确认或直接下单
    //  showSubmitDialog
    fun showSubmitDialog(
        orderFormUiState: OrderFormStateUiState,
        tradeMainVM: TradeMainVM,
    ) {
        // The direction must be set before submitting, because transactionConfirmation reads isBuy
        // from form state to choose between buying and selling.
        orderFormUiState.isBuy.value = true
        // A null result means the form passed; a non-null result that reports isVoid() shows no
        // error and sends no order.
        val result = validateSubmit(tradeMainVM)
        if (result == null) {
            // When the confirmation setting is off, the order is sent at once with no dialog.
            if (TradeSettings.transactionConfirmation.value) {
                orderFormUiState.showTransactionConfirmation.value = true
            } else {
                transactionConfirmation(tradeMainVM)
            }
        } else if (!result.isVoid()) {
            orderFormUiState.submitValidationErr.value = result
            orderFormUiState.showSubmitValidationErr.value = true
        }
    }

    // >>> 卖出提交 <<< hideSubmitDialog
    fun hideSubmitDialog(
        orderFormUiState: OrderFormStateUiState,
        tradeMainVM: TradeMainVM,
    ) {
        // Follows the same path as showSubmitDialog, except the direction is set to sell before
        // validation.
        orderFormUiState.isBuy.value = false
        val result = validateSubmit(tradeMainVM)
        if (result == null) {
            if (TradeSettings.transactionConfirmation.value) {
                orderFormUiState.showTransactionConfirmation.value = true
            } else {
                transactionConfirmation(tradeMainVM)
            }
        } else if (!result.isVoid()) {
            orderFormUiState.submitValidationErr.value = result
            orderFormUiState.showSubmitValidationErr.value = true
        }
    }

    // >>> 确认提交 <<< confirmTransaction
    fun confirmTransaction(tradeMainVM: TradeMainVM) {
        // Called from the confirmation dialog; transactionConfirmation closes that dialog once a
        // response body comes back.
        transactionConfirmation(tradeMainVM)
    }

    // >>> showCalculator 计算器 <<<
    fun openCalculator(tradeMainVM: TradeMainVM) {
        showCalculator(tradeMainVM)
    }

    fun openEddaWeb(tradeMainVM: TradeMainVM) {
        // Nothing opens while the view model holds no navigation controller.
        tradeMainVM.navController.value?.let { nav ->
            val webType = WebType.EDDA
            HomeScreen.openWebView(nav, webType.url, getAppString(webType.title), webType)
        }
    }

    fun createOrderFormState(tradeMainVM: TradeMainVM): OrderFormState {
        // The form state starts from the view model's current market, stock, option and symbol
        // info.
        val uiState = OrderFormStateUiState.create(
            tradeMainVM.currentMarket,
            tradeMainVM.currentStock,
            tradeMainVM.currentOption,
            tradeMainVM.tradeSymbolInfo
        )
        // The lambdas are passed by position, so their order must match the
        // OrderFormStateEventAction constructor. The buy and sell lambdas capture this uiState
        // instance.
        val eventAction = OrderFormStateEventAction(
            { selectOrderIndicator(tradeMainVM, it) },
            { showSubmitDialog(uiState, tradeMainVM) },
            { hideSubmitDialog(uiState, tradeMainVM) },
            { confirmTransaction(tradeMainVM) },
            { openCalculator(tradeMainVM) },
            {openEddaWeb(tradeMainVM)}
        )
        return OrderFormState(uiState, eventAction)
    }

    // 更新该指标下的数据
    fun updateOrderIndicator(vM: TradeMainVM, indicator: OrderIndicator) {
        // 获取订单表单的 UI 状态
        val uiState = vM.orderFormState.uiState
        // 如果传入的下单指标与当前已选中的下单指标相同，则不进行任何更新操作
        if (uiState.currentIndicator.value == indicator) return
        // 获取当前市场信息
        val currentMarket = vM.currentMarket
        // 获取当前订单数量的 UI 状态数据
        val quantityUiState =
            uiState.currentOrderData.value.commonOrderState.quantityUiState
        // 获取当前订单价格的 UI 状态数据
        val priceUiState = uiState.currentOrderData.value.commonOrderState.priceUiState
        // 获取股票或期权的交易标的信息
        val tradeSymbolInfo = vM.tradeSymbolInfo
        // 根据传入的下单指标，更新价格是否含当前价并重建订单数据
        when (indicator) {
            // Every branch sets hasCurrentPrice from the indicator and builds new order data
            // around the same price and quantity UI state objects, so typed values carry over when
            // the order type changes.
            OrderIndicator.Limit -> {
                priceUiState.hasCurrentPrice.value =
                    indicator.hasCurrentPrice()
                uiState.currentOrderData.value = OrderData.Limit(
                    LimitState(
                        LimitStateUiState.create(
                            priceUiState,
                            quantityUiState,
                            currentMarket,
                            tradeSymbolInfo
                        )
                    )
                )
            }

            // EnhancedLimited and GreyLimited reuse LimitState, exactly as Limit does; only the
            // OrderData wrapper tells the three apart.
            OrderIndicator.EnhancedLimited -> {
                priceUiState.hasCurrentPrice.value =
                    indicator.hasCurrentPrice()
                uiState.currentOrderData.value = OrderData.EnhancedLimited(
                    LimitState(
                        LimitStateUiState.create(
                            priceUiState,
                            quantityUiState,
                            currentMarket,
                            tradeSymbolInfo
                        )
                    )
                )
            }

            OrderIndicator.GreyLimited -> {
                priceUiState.hasCurrentPrice.value =
                    indicator.hasCurrentPrice()
                uiState.currentOrderData.value = OrderData.GreyLimited(
                    LimitState(
                        LimitStateUiState.create(
                            priceUiState,
                            quantityUiState,
                            currentMarket,
                            tradeSymbolInfo
                        )
                    )
                )
            }

            // Market and Auction each build their own state type, but they are given the same
            // shared price and quantity UI states as the limit types.
            OrderIndicator.Market -> {
                priceUiState.hasCurrentPrice.value =
                    indicator.hasCurrentPrice()
                uiState.currentOrderData.value = OrderData.Market(
                    MarketState(
                        MarketStateUiState.create(
                            priceUiState,
                            quantityUiState,
                            currentMarket,
                            tradeSymbolInfo
                        )
                    )
                )
            }

            OrderIndicator.Auction -> {
                priceUiState.hasCurrentPrice.value =
                    indicator.hasCurrentPrice()
                uiState.currentOrderData.value = OrderData.Auction(
                    AuctionState(
                        AuctionStateUiState.create(
                            priceUiState,
                            quantityUiState,
                            currentMarket,
                            tradeSymbolInfo
                        )
                    )
                )
            }
        }
        // 更新订单表单的 UI 状态，将当前选中的下单指标修改为传入的下单指标
        vM.orderFormState.uiState.currentIndicator.value = indicator
        // 重置当前订单数据的通用订单状态
        vM.orderFormState.uiState.currentOrderData.value.commonOrderState.reset()
    }

    /*
       计算下单费用并显示计算器
     */
    fun showCalculator(tradeMainVM: TradeMainVM) {
        // Runs on the IO dispatcher inside viewModelScope, so the request is cancelled when the
        // view model is cleared.
        tradeMainVM.viewModelScope.launch(Dispatchers.IO) {
            val orderFormState = tradeMainVM.uiState.tradeState.orderFormState.uiState
            val data = orderFormState.currentOrderData.value
            // 检查必要参数
            val price =
                data.commonOrderState.priceUiState.inputPrice.value.text.parseBigDecimal()
            val quantity = data.commonOrderState.quantityUiState.inputQuantity.value
                .text.parseBigDecimal()
            // If price or quantity parses to zero or less (for example a quantity of "0"), the
            // call ends silently and no loading state is shown.
            if (price <= BigDecimal.ZERO || quantity <= BigDecimal.ZERO) {
                return@launch
            }
            val account = tradeMainVM.currentAccount.value
            val exchange = tradeMainVM.currentMarket.value.exchange
            val symbol = tradeMainVM.currentMarket.value.symbol
            // A missing account, exchange or symbol also ends the call silently, before any
            // loading state is set.
            if (account == null || exchange == null || symbol == null) {
                return@launch
            }
            // Loading is set only after every check has passed, so none of the early returns can
            // leave the spinner showing.
            tradeMainVM.uiState.loadState.value = LoadState.Loading()
            // Treated as not suspended when no symbol info has been loaded.
            val isSuspend = tradeMainVM.tradeSymbolInfo.value?.isSuspended == true
            // A failed request gives null through getOrNull(), so no calculator opens and no error
            // is shown.
            val calculatorData = TradeRepository.calculate(
                account.accountId,
                account.accountType,
                exchange,
                symbol,
                quantity.toPlainString(),
                price.toPlainString(),
                data.orderIndicator.getOrderType(),
                isSuspend
            ).getOrNull()
                calculatorData?.let {
                    // 获取订单总金额
                    val orderAmount = orderFormState.currentOrderData.value
                        .commonOrderState.inputState.value ?: BigDecimal.ZERO
                    it.buyFees.orderAmount = orderAmount.toString()
                    it.sellFees.orderAmount = orderAmount.toString()
                    it.buyFees.netWorth = orderAmount.add(BigDecimal(it.buyFees.totalFees))
                        .toString()
                    it.sellFees.netWorth = orderAmount.subtract(BigDecimal(it.sellFees.totalFees))
                        .toString()
                    // The data is stored before the visibility flag is set, so the calculator
                    // never opens with old data.
                    orderFormState.calculatorState.value = it
                    orderFormState.showCalculator.value = true
                }
                // The loading state returns to Empty whether or not a result came back.
                tradeMainVM.uiState.loadState.value = LoadState.Empty
        }
    }

    /*
    提交订单
     */
    fun transactionConfirmation(tradeMainVM: TradeMainVM) {
        // Runs the same price, quantity, account, exchange and symbol checks as showCalculator,
        // with the same silent early returns.
        tradeMainVM.viewModelScope.launch(Dispatchers.IO) {
            val orderFormState = tradeMainVM.uiState.tradeState.orderFormState.uiState
            val data = orderFormState.currentOrderData.value
            // 检查必要参数
            val price =
                data.commonOrderState.priceUiState.inputPrice.value.text.parseBigDecimal()
            val quantity = data.commonOrderState.quantityUiState.inputQuantity.value
                .text.parseBigDecimal()
            if (price <= BigDecimal.ZERO || quantity <= BigDecimal.ZERO) {
                return@launch
            }
            val account = tradeMainVM.currentAccount.value
            val exchange = tradeMainVM.currentMarket.value.exchange
            val symbol = tradeMainVM.currentMarket.value.symbol
            if (account == null || exchange == null || symbol == null) {
                return@launch
            }
            tradeMainVM.uiState.loadState.value = LoadState.Loading()
            // Price is not passed as its own argument; it can only reach the server through
            // commonOrderState.params. US options go through the options endpoint with the symbol
            // converted by toSocketSymbol, plus the confirmation setting. Every other exchange
            // sends the raw symbol to ordersNew.
            val result = if (exchange != Exchange.USOption) {
                // 非美股期权下单
                TradeRepository.ordersNew(
                    account.accountId,
                    account.accountType,
                    exchange,
                    symbol,
                    quantity.toPlainString(),
                    data.orderIndicator.getOrderType(),
                    orderFormState.isBuy.value,
                    data.commonOrderState.params
                )
            } else {
                // 美股期权
                TradeRepository.ordersOptionsNew(
                    account.accountId,
                    account.accountType,
                    exchange,
                    symbol.toSocketSymbol(exchange),
                    quantity.toPlainString(),
                    data.orderIndicator.getOrderType(),
                    orderFormState.isBuy.value,
                    TradeSettings.transactionConfirmation.value,
                    data.commonOrderState.params
                )
            }
                // A FailDataException with code -202 shows nothing. Any other failure shows its
                // message, or a blank reason if the message is null. In both cases the
                // confirmation dialog stays open.
                result.exceptionOrNull()?.let {
                    if (it is FailDataException) {
                        if (it.code != -202) {
                            orderFormState.ordersNewRejectReason.value = it.message ?: ""
                            orderFormState.showOrdersNewRejectReason.value = true
                        }
                    } else {
                        orderFormState.ordersNewRejectReason.value = it.message ?: ""
                        orderFormState.showOrdersNewRejectReason.value = true
                    }
                }
                // For non-option exchanges the checks run in this order: derivatives refusal,
                // option agreement refusal, then the BCAN check. Only when none of them applies
                // does rejectReason decide between showing an error and treating the order as
                // accepted.
                result.getOrNull()?.let {ordersNewBean->
                    if (exchange != Exchange.USOption) {
                        if (ordersNewBean.isDerivativesRefuse()) {
                            tradeMainVM.uiState.derivativesRefuse.value = true
                        } else if (ordersNewBean.isActnoOptionRefuse()) {
                            tradeMainVM.uiState.actnoOptionRefuse.value = true
                        } else if (!ordersNewBean.isNOBCAN()) {
                            if (!ordersNewBean.rejectReason.isNullOrEmpty()) {
                                orderFormState.ordersNewRejectReason.value = ordersNewBean.rejectReason ?: ""
                                orderFormState.showOrdersNewRejectReason.value = true
                            } else {
                                // An empty or null rejectReason counts as acceptance: the order
                                // goes to addToOption, a success toast appears and the
                                // confirmation dialog closes.
                                tradeMainVM.addToOption()
                                ToastUtils.showSucceedToastById(R.string.order_has_been_submitted)
                                orderFormState.showTransactionConfirmation.value = false
                            }
                        } else {
                            // Asks whichever listener is on the SHOW_ASK_BCAN bus to prompt for
                            // BCAN; the payload is an empty string.
                            Bus.getBus("SHOW_ASK_BCAN").post("")
                        }
                    } else {
                        // For US options the BCAN check comes before the option agreement check,
                        // which is the reverse of the order used for other exchanges.
                        if (ordersNewBean.isDerivativesRefuse()) { // 未签署衍生品协议
                            tradeMainVM.uiState.derivativesRefuse.value = true
                        } else if (ordersNewBean.isNOBCAN()) {
                            Bus.getBus("SHOW_ASK_BCAN").post("")
                        } else if (ordersNewBean.isActnoOptionRefuse()) { // 未签署期权协议
                            tradeMainVM.uiState.actnoOptionRefuse.value = true
                        } else {
                            if (!ordersNewBean.rejectReason.isNullOrEmpty()) {
                                orderFormState.ordersNewRejectReason.value = ordersNewBean.rejectReason ?: ""
                                orderFormState.showOrdersNewRejectReason.value = true
                            } else {
                                tradeMainVM.addToOption()
                                ToastUtils.showSucceedToastById(R.string.order_has_been_submitted)
                                orderFormState.showTransactionConfirmation.value = false
                            }
                        }
                    }
                    // The dialog closes for every response body, including refusals and reject
                    // reasons. Only a thrown failure leaves it open.
                    orderFormState.showTransactionConfirmation.value = false
                }
                // Success is set even when the request failed, so the loading indicator always
                // ends.
                tradeMainVM.uiState.loadState.value = LoadState.Success()
        }
    }

    /**
     * Reads the current order data and passes the parsed price and quantity, together with the two
     * lot values, to the indicator's own transactionValidation. Its null, void or error result is
     * handled by showSubmitDialog and hideSubmitDialog.
     */
    fun validateSubmit(tradeMainVM: TradeMainVM): SubmitValidationErr? {
        val data =
            tradeMainVM.uiState.tradeState.orderFormState.uiState.currentOrderData.value
        val price =
            data.commonOrderState.priceUiState.inputPrice.value.text.parseBigDecimal()
        val priceLot =
            data.commonOrderState.priceUiState.priceLotSubtract.value
        val quantity =
            data.commonOrderState.quantityUiState.inputQuantity.value.text.parseBigDecimal()
        val quantityLot = data.commonOrderState.quantityUiState.quantityLot.value
        return data.orderIndicator.transactionValidation(
            price,
            quantity,
            priceLot,
            quantityLot
        )
    }
}
