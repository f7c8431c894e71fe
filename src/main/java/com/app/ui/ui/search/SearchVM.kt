/*
 * Backs a stock search screen: search() builds a ranked SQL query over the local Stock table,
 * narrows the rows by the index and exchange settings, and publishes them to searchResult.
 * mergedStocks joins those results with the repository's watchlist flow to set each row's collect
 * flag, and toggleOptional reads that flag to choose between removing and adding. Search history
 * lives in _searchHistory; it is loaded from MMKV under one key at construction and rewritten to
 * that key on every change. searchHistory exposes the history filtered by the same two settings.
 */
package com.app.ui.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.IOptionalBean
import com.app.base.utils.MmkvHelper
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.ui.base.IndexBaseBean
import com.app.ui.ui.search.bean.SearchStockBean
import com.app.ui.ui.search.bean.toSearchStockBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * @desc 搜索业务逻辑
 */
class SearchVM : ViewModel() {

    /**
     * Shared repository object; its optionalStocks flow and its add and remove calls are the only
     * watchlist access in this class.
     */
    private val repo =OptionalRepo

    /**
     * Symbol and exchange pairs that search() treats as indexes when _showIndex is false; matching
     * uses IndexBaseBean equality, not the row's symbolType.
     */
    private val totalIndexList = arrayListOf(
        IndexBaseBean("0000100", Exchange.HK),
        IndexBaseBean("0208300", Exchange.HK),
        IndexBaseBean("0001400", Exchange.HK),
        IndexBaseBean("DJI", Exchange.US),
        IndexBaseBean("IXIC", Exchange.US),
        IndexBaseBean("SPX", Exchange.US),
    )


    /**
     * Plain fields rather than flows: their values are read only at the moment search() filters
     * rows or the history map runs.
     */
    private var _showIndex = true
    private var _filterExchange: Exchange? = null

    /**
     * Raw search hits before the collect flag is applied; mergedStocks is the public view of this
     * list.
     */
    private val searchResult = MutableStateFlow<List<SearchStockBean>>(emptyList())

    private val _searchHistory = MutableStateFlow<List<SearchStockBean>>(emptyList())

    /** 支持 _showIndex / _filterExchange 过滤 */
    val searchHistory: StateFlow<List<SearchStockBean>> = _searchHistory
        .map { list ->
            var result = list

            // 是否显示指数
            if (!_showIndex) {
                // History entries are recognised as indexes by their stored symbolType, whereas
                // search() checks membership in totalIndexList.
                result = result.filter { it.symbolType != SymbolType.INDEX.type }
            }



            // Compares the entry's exchange string with the selected enum's type.
            _filterExchange?.let {
                result = result.filter { item->
                    item.exchange == it.type
                }
            }

            result
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())


    // 直接使用 repository 提供的数据，转换为 SearchStockBean 类型
    private val optionalStocks: Flow<List<SearchStockBean>> = repo.optionalStocks.map { stocks -> stocks.map { it.toSearchStockBean() } }

    /**
     * Recomputed whenever either the search results or the watchlist emits, so adding or removing
     * a stock refreshes the collect flags without running a new search. Rows are matched on symbol
     * and exchange joined into one string; for example, symbol A on exchange US gives the key AUS.
     */
    val mergedStocks: StateFlow<List<SearchStockBean>> = combine(
        searchResult,
        optionalStocks
    ) { search, optional ->
        val optionalKeys = optional
            .map { "${it.symbol}${it.exchange}" }
            .toSet()

        // Keeps the order and length of the search results and replaces only collect on each copy.
        search.map { item ->
            val key = "${item.symbol}${item.exchange}"
            item.copy(collect = optionalKeys.contains(key))
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // ---------- 初始化 ----------
    init {
        // Loads persisted history during construction, so searchHistory has a value before
        // anything collects it.
        loadSearchHistory()
    }



    // ---------- 自选操作（委托给 repository） ----------
    fun toggleOptional(stock: SearchStockBean) {
        // collect is set by mergedStocks, so pass items from that flow for the flag to match the
        // watchlist.
        if (stock.collect) {
            // 取消收藏 - 通过 repository 移除
            removeOptional(stock)
        } else {
            // 添加收藏 - 通过 repository 添加
            addOptional(stock)
        }
    }

    private fun addOptional(stock: IOptionalBean) {
        repo.addStockToOptional(stock)
    }

    private fun removeOptional(stock: IOptionalBean) {
        repo.removeStock(stock)
    }

    fun addStockToHistory(stock: Stock) {
        // Converts a database row to the history bean, then follows the same dedupe and persist
        // path.
        addToHistory(stock.toSearchStockBean())
    }



    /**
     * An existing entry with the same symbol and exchange is moved to the front instead of being
     * duplicated; for example, history [A, B, C] plus B becomes [B, A, C].
     */
    fun addToHistory(stock: SearchStockBean) {
        val current = _searchHistory.value.toMutableList()

        // 1. 去重（同 symbol + exchange）
        current.removeAll {
            it.symbol == stock.symbol && it.exchange == stock.exchange
        }

        // 2. 插入最前面
        current.add(0, stock)

        // 3. 限制数量（最多 20 条）
        if (current.size > 20) {
            // One removal is enough when the list held at most 20 entries before the call, because
            // each call adds only one item.
            current.removeAt(current.lastIndex)
        }

        // The flow and storage receive the same list, which keeps the MMKV key in step with what
        // searchHistory shows.
        _searchHistory.value = current
        MmkvHelper.createDefaultHelper().putList("SearchHistoryNew", current)
    }

    private fun loadSearchHistory() {
        // Reads the key that addToHistory and clearSearchHistory write; the stored list is used as
        // it is, with no dedupe or length cap applied.
        val list = MmkvHelper.createDefaultHelper().getList("SearchHistoryNew", SearchStockBean::class.java)
        _searchHistory.value = list
    }

    fun clearSearchHistory() {
        val emptyList = emptyList<SearchStockBean>()
        MmkvHelper.createDefaultHelper().putList("SearchHistoryNew", emptyList)
        _searchHistory.value = emptyList
    }



    /**
     * Runs in viewModelScope, so its coroutine is cancelled with the ViewModel. Single quotes in
     * the text are doubled before it goes into every literal of the query; for example, O'Neil
     * becomes O''Neil.
     */
    fun search(text: String) {
        viewModelScope.launch {
            // 转义单引号，避免拼接 SQL 出错
            val rawQuery = SimpleSQLiteQuery(buildSearchQuery(text.replace("'", "''")))
            // The query has already ordered and capped these rows; the filters below only remove
            // rows, so that order is kept.
            val list = ChiefDateBase.database.stockDao.rawQuery(rawQuery)



            // Rows missing a symbol or an exchange are kept, because they cannot be matched
            // against totalIndexList.
            val showIndexList = list.filter { item ->
                if (!_showIndex) {
                    // _showIndex = false → 排除指数
                    val code = item.symbol
                    val market = item.exchange
                    if (code != null && market != null) {
                        !totalIndexList.contains(
                            IndexBaseBean(code, typeToExchange(market))
                        )
                    } else {
                        true // symbol 或 exchange 为 null 保留
                    }
                } else {
                    // _showIndex = true → 不过滤
                    true
                }
            }

            // With no exchange filter every row passes. The query already limits rows to its
            // default exchanges, so a filter outside them yields an empty list.
            val result = showIndexList.filter { item ->
                _filterExchange?.let {
                    item.exchange == it.type
                } ?: true
            }


            // Publishing here makes mergedStocks recompute with the current watchlist.
            searchResult.value = result.map { stock ->
                stock.toSearchStockBean()
            }
        }
    }

    /**
     * Produces a quoted IN list; for example, types a and b give AND exchange IN ('a', 'b'). An
     * empty list gives no clause, which leaves only the status filter.
     */
    private fun buildExchangeClause(exchanges: List<Exchange>): String {
        return if (exchanges.isNotEmpty()) {
            "AND exchange IN (${exchanges.joinToString("', '", "'", "'") { it.type }})"
        } else {
            ""
        }
    }


    /**
     * Ranks rows by a chain of ORDER BY keys, and each key only breaks ties left by the earlier
     * ones. Exact matches on symbol, spellings and names come first, then a symbol equal to the
     * text with one to five leading zeros, then per-field end, start and middle matches, then
     * symbolType NORMAL, then exchange. Equality tests sort DESC so that true (1) comes first. For
     * example, typing 700 ranks symbol 00700 above symbol 1700 through the two-zero rule, before
     * the suffix rule is reached.
     */
    private fun buildSearchQuery(
        text: String,
        limit: Int = 50,
        exchange: List<Exchange> = listOf(
            Exchange.HK,
            Exchange.US
        )
    ): String {
        // Returns at most limit rows (default 50) where any symbol, name or spelling field
        // contains the text and status is '1'; chineseSpell is also compared with its spaces
        // removed.
        return """
                SELECT * FROM Stock
                WHERE (
                    -- 股票代码匹配
                    symbol LIKE '%$text%' OR 
                    -- 股票名称匹配
                    enName LIKE '%$text%' OR 
                    tcName LIKE '%$text%' OR 
                    scName LIKE '%$text%' OR 
                    -- 中文拼音匹配
                    chineseSpell LIKE '%$text%' OR
                    -- 中文拼音首字母匹配
                    chineseFirstSpell LIKE '%$text%' OR 
                    -- 去除空格后的中文拼音匹配
                    REPLACE(chineseSpell, ' ', '') LIKE '%$text%'
                  ) AND 
                   -- 只查询有效的股票
                   status = '1' 
                   -- 过滤市场类型
                   ${buildExchangeClause(exchange)}
                  ORDER BY 
                    -- 排序规则
                    -- 股票代码完全匹配
                    symbol = '$text' COLLATE NOCASE DESC,
                    -- 中文首字母拼音完全匹配
                    chineseFirstSpell = '$text' COLLATE NOCASE DESC,
                    -- 中文拼音完全匹配
                    chineseSpell = '$text' COLLATE NOCASE DESC,
                    -- 去除空格后的中文拼音完全匹配
                    REPLACE(chineseSpell, ' ', '') = '$text' COLLATE NOCASE DESC,
                    -- 英文名完全匹配
                    enName = '$text' COLLATE NOCASE DESC,
                    -- 繁体中文名完全匹配
                    tcName = '$text' COLLATE NOCASE DESC,
                    -- 简体中文名完全匹配
                    scName = '$text' COLLATE NOCASE DESC,
                    -- symbol 先按照补0完全匹配
                    symbol = '0$text' COLLATE NOCASE DESC,
                    symbol = '00$text' COLLATE NOCASE DESC,
                    symbol = '000$text' COLLATE NOCASE DESC,
                    symbol = '0000$text' COLLATE NOCASE DESC,
                    symbol = '00000$text' COLLATE NOCASE DESC,
                    -- symbol 按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN symbol = '$text' THEN 1          -- 完全匹配
                      WHEN symbol LIKE '%$text' THEN 2      -- 尾匹配  
                      WHEN symbol LIKE '$text%' THEN 3      -- 头匹配
                      WHEN symbol LIKE '%$text%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 英文名按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN enName = '$text' THEN 1          -- 完全匹配
                      WHEN enName LIKE '%$text' THEN 2      -- 尾匹配  
                      WHEN enName LIKE '$text%' THEN 3      -- 头匹配
                      WHEN enName LIKE '%$text%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 繁体中文名按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN tcName = '$text' THEN 1          -- 完全匹配
                      WHEN tcName LIKE '%$text' THEN 2      -- 尾匹配  
                      WHEN tcName LIKE '$text%' THEN 3      -- 头匹配
                      WHEN tcName LIKE '%$text%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 简体中文名按照尾数匹配> 前缀匹配 >中间匹配
                    CASE 
                      WHEN scName = '$text' THEN 1          -- 完全匹配
                      WHEN scName LIKE '%$text' THEN 2      -- 尾匹配  
                      WHEN scName LIKE '$text%' THEN 3      -- 头匹配
                      WHEN scName LIKE '%$text%' THEN 4     -- 中间匹配
                      ELSE 5
                    END,
                    -- 涡轮牛熊
                    CASE 
                     WHEN symbolType = 'NORMAL' THEN 1        -- 正股优先
                     ELSE 2
                    END,
                    -- 新增规则：交易所排序 HK → US → 其他DESC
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
                  LIMIT $limit;
           
        """.trimIndent()
    }



    /**
     * Affects only later search() calls and later history emissions; results already published
     * stay as they are.
     */
    fun setFilterExchange(exchange: Exchange) {
        this._filterExchange = exchange
    }

    /**
     * When false, later searches drop rows found in totalIndexList and history emissions drop
     * entries whose symbolType is INDEX.
     */
    fun setShowIndex(showIndex: Boolean) {
        this._showIndex = showIndex
    }

}
