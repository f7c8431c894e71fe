package com.app.base.interfaces

import java.math.BigDecimal

/**
 * 作用：
 * - 币对数据 - 设置最新交易数据接口
 * */
interface ITrade {
    /**
     * 买卖方向
     * */
    val buySell: Int

    /**
     * 成交时间
     * */
    val time: Long

    /**
     * 成交id
     * */
    val tradeId: String

    /**
     * 成交价
     * */
    val tradePrice: BigDecimal

    /**
     * 成交量
     * */
    val tradeVolume: BigDecimal

    /**
     * 顺序
     * */
    val index: Int

    /**
     * 交易阶段类型
     * */
    val tradeSessionType: Int
}
