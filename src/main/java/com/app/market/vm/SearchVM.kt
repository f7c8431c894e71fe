/*
 * Searches the local stock table by keyword through an SQL string built here, and marks each hit
 * that is also among the repository's optional stocks by copying it with isGrey set. search writes
 * raw hits into searchResult, and mergedStocks recombines them with optionalStocks whenever either
 * one changes. Recent searches, capped at 20, live in searchHistory and under the
 * "SearchHistoryNew" key in MmkvHelper. The stored list is loaded at construction, and every later
 * change writes the whole list back. Adding, removing and toggling optional stocks go straight to
 * OptionalRepo.
 */
package com.app.market.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.app.base.bean.type.Exchange
import com.app.base.utils.MmkvHelper
import com.app.belsarel.ChiefDateBase
import com.app.market.StockBean
import com.app.market.entityToStockBean
import com.app.market.toStockBean
import com.app.ui.ui.search.OptionalRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchVM : ViewModel() {
    private val repo = OptionalRepo
    /**
     * Holds the rows from the latest search only; each search replaces it rather than appending,
     * and its empty start lets mergedStocks emit an empty list before any query runs.
     */
    private val searchResult = MutableStateFlow<List<StockBean>>(emptyList())
    private val optionalStocks = repo.optionalStocks.map { it.map { it.toStockBean() } }
    private val _searchHistory = MutableStateFlow<List<StockBean>>(emptyList())
    val searchHistory: StateFlow<List<StockBean>> = _searchHistory.asStateFlow()
    /**
     * The match key joins symbol and exchange text, so one symbol listed on two exchanges is
     * greyed only where it is held. WhileSubscribed with no timeout stops the combine when the
     * last collector leaves and restarts it on the next one.
     */
    val mergedStocks = combine(searchResult, optionalStocks) { result, optional ->
        val optionalSymbols = optional.map { it.symbol + it.exchange }.toSet()
        result.map { item ->
            item.copy(isGrey = optionalSymbols.contains(item.symbol + item.exchange))
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyList()
    )


    /**
     * History is read synchronously here, so searchHistory already carries the stored entries when
     * the first collector reads it.
     */
    init {
        loadSearchHistory()
    }

    fun addOptionalStock(stock: StockBean) {
        repo.addStockToOptional(stock)
    }

    fun clearSearchHistory() {
        // Writes an empty list under the same key loadSearchHistory reads, so the cleared state
        // also holds after a restart.
        MmkvHelper.createDefaultHelper().putList("SearchHistoryNew", emptyList<StockBean>())
        _searchHistory.update { emptyList() }
    }

    /**
     * Yields the clause appended after the status condition; for two exchanges whose type values
     * are A and B it gives "AND exchange IN ('A', 'B')". An empty list yields "", which leaves the
     * exchange unrestricted.
     */
    fun List<Exchange>.buildExchangeFilter(): String {
        if (isNotEmpty()) {
            return "AND exchange IN (${
                joinToString("', '", "'", "'") { it.type }
            })"
        }
        return ""

    }

    fun loadSearchHistory() {
        val list = MmkvHelper.createDefaultHelper().getList<StockBean>(
            "SearchHistoryNew",
            StockBean::class.java
        )
        _searchHistory.update { list }
    }

    /**
     * 构建复杂的多字段搜索SQL查询
     * 在所有字段中搜索输入的关键字
     * 并按照匹配度排序
     */
    fun buildSearchQuery(
        keyWord: String,
        limitSize: Int = 50,
        exchanges: List<Exchange> = listOf(Exchange.HK, Exchange.US)
    ): String {
        // Each "x = keyword DESC" term sorts rows where the comparison is true ahead of false
        // ones. So exact field matches come first, then a symbol equal to the keyword with one to
        // five leading zeros, then the per-field CASE ranks (1 exact, 2 suffix, 3 prefix, 4
        // contains, 5 none). After those come NORMAL symbolType, then HK before US before the
        // rest, and then the remaining exchanges by name descending. For keyword "700", symbol
        // "00700" outranks "17001". The CASE equalities have no NOCASE, so an exact rank there
        // needs matching case.
        return """
                SELECT * FROM Stock
                WHERE (
                    symbol LIKE '%${keyWord}%' OR 
                    enName LIKE '%${keyWord}%' OR 
                    tcName LIKE '%${keyWord}%' OR 
                    scName LIKE '%${keyWord}%' OR 
                    chineseSpell LIKE '%${keyWord}%' OR
                    chineseFirstSpell LIKE '%${keyWord}%' OR 
                    REPLACE(chineseSpell, ' ', '') LIKE '%${keyWord}%'
                  ) AND 
                   -- 只查询有效的股票
                   status = '1' 
                   -- 过滤市场类型
                   ${exchanges.buildExchangeFilter()}
                  ORDER BY 
                    -- 排序规则
                    -- 股票代码完全匹配
                    symbol = '$keyWord' COLLATE NOCASE DESC,
                    -- 中文首字母拼音完全匹配
                    chineseFirstSpell = '$keyWord' COLLATE NOCASE DESC,
                    -- 中文拼音完全匹配
                    chineseSpell = '$keyWord' COLLATE NOCASE DESC,
                    -- 去除空格后的中文拼音完全匹配
                    REPLACE(chineseSpell, ' ', '') = '$keyWord' COLLATE NOCASE DESC,
                    -- 英文名完全匹配
                    enName = '$keyWord' COLLATE NOCASE DESC,
                    -- 繁体中文名完全匹配
                    tcName = '$keyWord' COLLATE NOCASE DESC,
                    -- 简体中文名完全匹配
                    scName = '$keyWord' COLLATE NOCASE DESC,
                    -- symbol 先按照补0完全匹配
                    symbol = '0$keyWord' COLLATE NOCASE DESC,
                    symbol = '00$keyWord' COLLATE NOCASE DESC,
                    symbol = '000$keyWord' COLLATE NOCASE DESC,
                    symbol = '0000$keyWord' COLLATE NOCASE DESC,
                    symbol = '00000$keyWord' COLLATE NOCASE DESC,
                    -- symbol 按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN symbol = '${keyWord}' THEN 1          -- 完全匹配
                      WHEN symbol LIKE '%${keyWord}' THEN 2      -- 尾匹配  
                      WHEN symbol LIKE '${keyWord}%' THEN 3      -- 头匹配
                      WHEN symbol LIKE '%${keyWord}%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 英文名按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN enName = '${keyWord}' THEN 1          -- 完全匹配
                      WHEN enName LIKE '%${keyWord}' THEN 2      -- 尾匹配  
                      WHEN enName LIKE '${keyWord}%' THEN 3      -- 头匹配
                      WHEN enName LIKE '%${keyWord}%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 繁体中文名按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN tcName = '${keyWord}' THEN 1          -- 完全匹配
                      WHEN tcName LIKE '%${keyWord}' THEN 2      -- 尾匹配  
                      WHEN tcName LIKE '${keyWord}%' THEN 3      -- 头匹配
                      WHEN tcName LIKE '%${keyWord}%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 简体中文名按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN scName = '${keyWord}' THEN 1          -- 完全匹配
                      WHEN scName LIKE '%${keyWord}' THEN 2      -- 尾匹配  
                      WHEN scName LIKE '${keyWord}%' THEN 3      -- 头匹配
                      WHEN scName LIKE '%${keyWord}%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 涡轮牛熊
                    CASE 
                     WHEN symbolType = 'NORMAL' THEN 1        -- 正股优先
                     ELSE 2
                    END,
                    CASE 
                      WHEN exchange = 'HK' THEN 1
                      WHEN exchange = 'US' THEN 2
                      ELSE 3
                    END ASC,
                    -- 其他交易所按字母倒序
                    CASE 
                      WHEN exchange NOT IN ('HK', 'US') THEN exchange
                      ELSE NULL
                    END DESC
                  LIMIT $limitSize;
           
        """.trimIndent()


    }

    fun removeOptionalStock(stock: StockBean) {
        repo.removeStock(stock)
    }

    /**
     * Decides from the collect flag on the passed bean, not from the repository: true removes,
     * false adds.
     */
    fun toggleOptionalStock(stock: StockBean) {
        if (stock.collect) {
            removeOptionalStock(stock)
        } else {
            addOptionalStock(stock)
        }
    }

    /**
     * A stock already present, matched by symbol and exchange, moves to the front instead of being
     * duplicated. A new stock added to a full list of 20 pushes it to 21, and then the oldest
     * entry at the end is dropped.
     */
    fun addSearchHistory(stock: StockBean) {
        val newList = _searchHistory.value
            .filterNot { it.symbol == stock.symbol && it.exchange == stock.exchange }
            .toMutableList()

        newList.add(0, stock)
        if (newList.size > 20) {
            newList.removeAt(newList.lastIndex)
        }

        _searchHistory.update { newList }

        // Persists the same list just published, so the stored copy and the in-memory copy stay
        // equal.
        MmkvHelper.createDefaultHelper()
            .putList("SearchHistoryNew", newList)
    }

    fun search(text: String) {
        // Runs in viewModelScope, so a pending query is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val stockDao = ChiefDateBase.getDatabase().stockDao
            // Escape single quotes so the keyword stays inside its SQL string literals
            val query = SimpleSQLiteQuery(buildSearchQuery(text.replace("'", "''")))
            // The mapping keeps the order set by the query's ORDER BY.
            val list = stockDao.queryStocks(query).map { it.entityToStockBean() }
            // tryEmit on a MutableStateFlow always succeeds; a result equal to the current value
            // triggers no new emission.
            searchResult.tryEmit(list)
        }
    }

}
