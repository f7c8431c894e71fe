/*
 * Holds the state of an option-chain screen and loads it from repositories on the IO dispatcher.
 * init fetches the expiration list and the volume summary for a symbol. The first expiration goes
 * through eventAction.selectedExpiration, which clears the strike rows and calls getChainSymbol;
 * that fills the rows and then calls getChainGreeks to write greeks into them. Both chain loads
 * drop any result whose expiration no longer equals currentExpiration, so a slow reply for an
 * earlier pick cannot overwrite a newer one. getInstrumentOptionChains separately fills a map
 * keyed by maturity date plus flag.
 */
package com.app.ui.ui.optionchain

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.R
import com.app.base.bean.OptionSummary
import com.app.base.bean.user.AppUserBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.kt.getAppString
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.api.fund.response.InstrumentOptionChains
import com.app.net.api.quote.OptionExpirationBean
import com.app.net.repository.ChiefFundAccountRepository
import com.app.net.repository.OptionRepository
import com.app.ui.base.BaseUiState
import com.app.ui.toast.ToastUtils
import com.app.ui.ui.optionchain.bean.ChainData
import com.app.ui.ui.optionchain.bean.ChainItem
import com.app.ui.ui.optionchain.bean.OptionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptionChainVM : ViewModel() {

    /**
     * Written only by init. getChainSymbol and getChainGreeks read it, so calling them before init
     * sends an empty symbol.
     */
    var symbol: String = ""
        private set

    /**
     * This class only ever sets it to true, on init and on each expiration change.
     */
    val needScroll = mutableStateOf(true)

    val lazyListState = LazyListState()

    val uiState = State()

    /**
     * Callbacks handed to the UI. selectedExpiration clears the rows before fetching, so the
     * previous expiration's strikes are not shown while the new ones load.
     */
    val eventAction = EventAction(
        optionType = {
            if (uiState.currentType.value != it) {
                // Writes and persists only on a real change, so tapping the current type again
                // skips the MMKV write.
                uiState.currentType.value = it
                // init restores the type from MMKVHelper.optionCallType2.
                MMKVHelper.setOptionCallType(it.type)
            }
        },
        selectedExpiration = {
            uiState.strikePriceList.clear()
            uiState.currentExpiration.value = it
            needScroll.value = true
            getChainSymbol(it)
        },
    )

    fun init(exchange: String, symbol: String) {
        // A repeated symbol keeps the loaded data and fetches nothing. Because symbol starts
        // empty, a first call with an empty symbol is ignored as well.
        if (this.symbol == symbol) return
        needScroll.value = true
        this@OptionChainVM.symbol = symbol
        // launch returns at once, so the cached option type below is restored before any network
        // result arrives.
        viewModelScope.launch(Dispatchers.IO) {
            // Both child fetches run concurrently. Only an expiration failure shows a toast; a
            // volume failure is silent.
            launch {
                OptionRepository.fetchUsOptionExpiration(symbol)
                    .onSuccess { list ->
                        uiState.optionExpirationList.clear()
                        uiState.optionExpirationList += list
                        // An empty list selects nothing, so no chain fetch starts and the strike
                        // rows are left as they were.
                        list.firstOrNull()?.let { eventAction.selectedExpiration(it) }
                    }.onFailure {
                        ToastUtils.showErrToast(it.message)
                    }
            }

            launch {
                OptionRepository.fetchUsOptionVolume(symbol)
                    .onSuccess {
                        uiState.optionSummary.value = it
                    }
            }
        }
        //set cache data
        uiState.currentType.value = OptionType.forType(MMKVHelper.optionCallType2)
    }

    fun getChainSymbol(currentExpiration: OptionExpirationBean) {
        viewModelScope.launch(Dispatchers.IO) {
            OptionRepository.fetchUsOptionChainSymbol(
                currentExpiration.expiration,
                symbol,
                OptionType.All.type,
                currentExpiration.flag
            ).onSuccess { list ->
                if (uiState.currentExpiration.value != currentExpiration) return@onSuccess
                val items = list.map {
                    // A null strike, call or put symbol becomes an empty string.
                    ChainItem(it.strikePrice ?: "", symbol, it.callSymbol ?: "", it.putSymbol ?: "")
                }
                uiState.strikePriceList.clear()
                uiState.strikePriceList += items
                // Greeks are requested only after the rows exist, because getChainGreeks writes
                // into existing rows rather than adding new ones.
                getChainGreeks(currentExpiration)
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
        }
    }

    fun getChainGreeks(currentExpiration: OptionExpirationBean) {
        viewModelScope.launch(Dispatchers.IO) {
            OptionRepository.fetchUsOptionChainGreeks(
                currentExpiration.expiration,
                symbol,
                OptionType.All.type,
                currentExpiration.flag
            ).onSuccess { list ->
                if (uiState.currentExpiration.value != currentExpiration) return@onSuccess
                uiState.strikePriceList.forEach {
                    // Each row takes the first greek whose symbol matches its call or put symbol,
                    // and gets null if none matches. For example, a row with callSymbol A and a
                    // list holding A and B gets A's greeks. A row whose chain data is null
                    // receives nothing.
                    it.callChainData.value?.chainGreeks?.value = list.firstOrNull { s -> s.symbol == it.callSymbol }
                    it.putChainData.value?.chainGreeks?.value = list.firstOrNull { s -> s.symbol == it.putSymbol }
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
        }
    }

    /**
     * Delegates unchanged to getInstrumentOptionChains.
     */
    fun loadInstrumentOptionChains(symbol: String) = getInstrumentOptionChains(symbol)

    fun getInstrumentOptionChains(symbol: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing user or client code sends an empty string.
            val clientCode = (LocalUserUtils.appUser.value as AppUserBean?)?.clientCode ?: ""
            ChiefFundAccountRepository.fetchOptionChains(clientCode, symbol)
                .onSuccess { list ->
                    val map = list.groupBy { it.maturityDate + it.flag }
                    // The key is the maturity date directly followed by the flag. The map is
                    // replaced as a whole; a failure leaves the old map with no toast.
                    uiState.instrumentOptionChainMaps.clear()
                    uiState.instrumentOptionChainMaps += map
                }
        }
    }

    /**
     * Every default is a fresh snapshot holder, so Compose observes each field separately.
     * optionTitle strings are resolved once, when the State is constructed.
     */
    @Stable
    data class State(
        val optionExpirationList: SnapshotStateList<OptionExpirationBean> = mutableStateListOf(),
        val instrumentOptionChainMaps: SnapshotStateMap<String, List<InstrumentOptionChains>> = mutableStateMapOf(),
        val currentExpiration: MutableState<OptionExpirationBean?> = mutableStateOf(null),
        val strikePriceList: SnapshotStateList<ChainItem> = mutableStateListOf(),
        val optionType: List<OptionType> = listOf(OptionType.All, OptionType.CALL, OptionType.PUT),
        val currentType: MutableState<OptionType> = mutableStateOf(OptionType.All),

        val optionSummary: MutableState<OptionSummary?> = mutableStateOf(null),
        val optionTitle: List<String> = listOf(
            getAppString(R.string.order_buying_type),
            getAppString(R.string.order_selling_type),
            getAppString(R.string.market_newestPrice),
            getAppString(R.string.chart_change_pct),
            getAppString(R.string.trade_transaction_vol),
            getAppString(R.string.quotation_open_interest),
            getAppString(R.string.quotation_implied_volatility),
            getAppString(R.string.quotation_premium_1),
            "Delta", "Gamma", "Vega", "Theta", "Rho",
            getAppString(R.string.quotation_intrinsic_value),
            getAppString(R.string.quotation_time_value),
            getAppString(R.string.quotation_high_5),
            getAppString(R.string.quotation_low_5),
            getAppString(R.string.quotation_trade_yesterday),
        ),
    ) : BaseUiState() {
        companion object {
            /**
             * Both sample rows share this one state for their call and their put, so a write to it
             * shows in all four places.
             */
            private val chainData = mutableStateOf(ChainData())
            private val PREVIEW = State(
                optionExpirationList = mutableStateListOf(OptionExpirationBean("2025-08-08", "W")),
                currentExpiration = mutableStateOf(OptionExpirationBean("2025-08-08", "W")),
                strikePriceList = mutableStateListOf(
                    ChainItem("157", "11111", "asdasd", "asdas", chainData, chainData),
                    ChainItem("158", "2222", "asdasd", "asdas", chainData, chainData),
                    ),
                optionTitle = listOf(
                    "Delta",
                    "Gamma", "Vega", "Theta", "Rho",
                ),
            )
        }
    }

    /**
     * Built once in the view model and passed to the UI so that composables raise events without
     * holding the view model.
     */
    @Stable
    data class EventAction(
        val optionType: (OptionType) -> Unit,
        val selectedExpiration: (OptionExpirationBean) -> Unit,
    )
}
