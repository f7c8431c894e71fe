/*
 * Holds the account asset screen's values as Compose MutableState fields, so readers recompose
 * when the asset data, currency, dialog flag or hidden flag change; defaults are an empty
 * response, HKD and false flags.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Currency
import com.app.net.api.fund.response.TotalAssetResponse

/**
 * 账户资产 数据状态
 */
data class AccountAssetUiState(
    val assetDetail: MutableState<TotalAssetResponse> = mutableStateOf(TotalAssetResponse()),
    /** 是否展示币种弹框 */
    private val isShowCurrencyDialog: MutableState<Boolean> = mutableStateOf(false),
    /** 切换币种 */
    val currency: MutableState<Currency> = mutableStateOf(Currency.HKD),
    /** 是否隐藏总资产 */
    val isHiddenAsset: MutableState<Boolean> = mutableStateOf(false),
) {
    /**
     * Currencies offered for switching; a plain var list rather than state, so replacing it does
     * not trigger recomposition.
     */
    var currencyList = arrayListOf(Currency.CNY, Currency.USD, Currency.HKD)

    companion object {
        /**
         * 预览mock数据
         */
        private val PREVIEW = AccountAssetUiState(
            currency = mutableStateOf(Currency.HKD), isHiddenAsset = mutableStateOf(true)
        )
    }
}
