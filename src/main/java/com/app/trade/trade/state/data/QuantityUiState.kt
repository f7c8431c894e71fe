/*
 * Holds the Compose state for picking a trade quantity: the typed text, the fast-position flag,
 * the min and max bounds, whether plus and minus are enabled, the lock flag, the warning text and
 * the lot size. Each field is a MutableState, so the UI can write to a field and its readers
 * recompose without the object being replaced. The companion object supplies an empty instance, a
 * preview instance and a factory.
 */
package com.app.trade.trade.state.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.app.base.interfaces.ITradeSymbolInfo
import com.app.base.utils.kt.integerToBigDecimal
import com.app.base.utils.mmkv.MMKVHelper
import java.math.BigDecimal

/**
 * @desc 仓位选择界面数据
 */
@Stable
data class QuantityUiState(
    //当前输入持仓数量
    val inputQuantity: MutableState<TextFieldValue>,
    //快速下单 true 使用智能仓位 false 传入仓位
    val isFastPositions: MutableState<Boolean>,
    //持仓相关数据
    val accountPositionState: AccountPositionState,
    //少拿一手的去掉仓位，每一手数量
    val quantityLot:MutableState<BigDecimal?> = mutableStateOf(null),
    //品种信息
    val tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,
    /*      最小仓位*/
    val min:MutableState<BigDecimal> = mutableStateOf(1.integerToBigDecimal()),
    //最大仓位
    val max: MutableState<BigDecimal> = mutableStateOf(BigDecimal.valueOf(100_000_000_000L)),

    /**
     *      减号是否可用
     *
     */
    val canSubtract: MutableState<Boolean> = mutableStateOf(false),
    //加号是否可用
    val canAdd: MutableState<Boolean> = mutableStateOf(true),
    //锁定选择数量,锁定数量后最小和最大数量会和当前输入数量一致
    val isLockQuantity: MutableState<Boolean> = mutableStateOf(false),
    //显示警告 一手本地，最小仓位显示的地方
    val showQuantityWarn: MutableState<String?> = mutableStateOf(null)
) {
    /**
     * Returns the same MutableState object as inputQuantity, so a write through either name
     * changes the same text.
     */
    val quantity get() = inputQuantity
    /**
     * empty and preview are each built once and shared, so a write to one of their states is seen
     * by every user. Both set quantityLot to one, where the constructor default is null.
     */
    companion object {

        //创建一个空对象
        val empty: QuantityUiState = QuantityUiState(
            inputQuantity = mutableStateOf(TextFieldValue("")),
            isFastPositions = mutableStateOf(false),
            accountPositionState = AccountPositionState.getEmpty(),
            tradeSymbolInfo = mutableStateOf(null),
            quantityLot = mutableStateOf(BigDecimal.ONE)
        )

        // 预览用
        val preview: QuantityUiState = QuantityUiState(
            inputQuantity = mutableStateOf(TextFieldValue("123")),
            isFastPositions = mutableStateOf(true),
            accountPositionState = AccountPositionState.getPreview(),
            tradeSymbolInfo = mutableStateOf(null),
            quantityLot = mutableStateOf(BigDecimal.ONE)
        )

        fun create(
            //持仓相关数据
            accountPositionState: AccountPositionState,
            //品种信息
            tradeSymbolInfo: MutableState<ITradeSymbolInfo?>,
            //当前输入持仓数量
            inputQuantity: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue("")),
            //减号是否可用
            canSubtract: MutableState<Boolean> = mutableStateOf(true),
        ) : QuantityUiState{
            // The fast-position flag is read from MMKV each time this is called. canSubtract
            // defaults to true here, where the constructor default is false. The other fields keep
            // the constructor defaults, such as min 1, max 100,000,000,000 and a null lot.
            return QuantityUiState(
                inputQuantity = inputQuantity,
                isFastPositions = mutableStateOf(MMKVHelper.getIsFastPositions2),
                accountPositionState = accountPositionState,
                tradeSymbolInfo = tradeSymbolInfo,
                canSubtract = canSubtract
            )
        }
    }
}
