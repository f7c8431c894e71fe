package com.app.net.api.quote

/**
 * @description: 美股日内交易日数据
 */
class APIQueryUsStockDetail {
    /**
     * Every field has a default, so a bean can be built with no arguments, and a payload that
     * leaves a field out keeps the default instead of null. Prices and ratios are held as String,
     * so callers parse them before any arithmetic. session is typed Any with a fresh Any()
     * default, so its content must be cast before use.
     */
    data class APIUsStockBean(
        val amplituut: String = "", // 美股 -- 振幅
        val change: String = "", // 美股 -- 涨跌额
        val changePercent: String = "", // 美股 -- 涨跌幅
        val close: String = "",
        val currency: String = "",
        val exDate: String = "", // 美股 -- 除权日期
        val exchange: String = "",
        val high: String = "",
        val high4: String = "",
        val high52: String = "", // 美股 -- 52周最高
        val issuedShare: Long = 0L, // 美股 -- 总股本
        val lastDpsttm: String = "",
        val lot: Int = 0, // 美股 -- 每手股数
        val low: String = "",
        val low4: String = "",
        val low52: String = "",
        val marketCaptial: String = "",
        val nav: String = "",
        val nominal: String = "",
        val open: String = "", // 美股 -- 开盘价
        val postDetail: PostDetail = PostDetail(), // 美股 -- 盘后数据
        val preDetail: PreDetail = PreDetail(), // 美股 -- 盘前数据
        val properties: String = "",
        val rateRatio: String = "",
        val sectorCode: String = "",
        val session: Any = Any(),
        val symbolCode: String = "",
        val symbolId: String = "",
        val symbolName: String = "",
        val symbolType: String = "",
        val turnover: String = "", // 美股 -- 交易额
        val turnoverRate: String = "", // 美股 -- 换手率
        val userLevel: String = "",
        val volRatio: String = "", // 美股 -- 量比
        val volume: String = "", // 美股 -- 成交量
        val vwap: String = ""
    )


    /**
     * After-hours figures. A missing block falls back to an instance whose fields are all empty
     * strings.
     */
    data class PostDetail(
        val change: String = "",
        val high: String = "", // 美股 -- 最高价
        val low: String = "", // 美股 -- 最低价
        val open: String = "", // 美股 -- 今开
        val turnover: String = "", // 美股 -- 交易额
        val volume: String = "" // 美股 -- 成交量
    )

    /**
     * Pre-market figures, with the same fields and empty-string defaults as PostDetail.
     */
    data class PreDetail(
        val change: String = "",
        val high: String = "", // 美股 -- 最高价
        val low: String = "", // 美股 -- 最低价
        val open: String = "", // 美股 -- 今开
        val turnover: String = "", // 美股 -- 交易额
        val volume: String = "" // 美股 -- 成交量
    )
}
