package com.app.base.interfaces

import java.math.BigDecimal

/**
 * K线接口
 * */
interface IKLine {
    /**
     * 数据时间戳
     * */
    val ts: Int

    /**
     * 时间大小
     * */
    val time: Long

    /**
     * 开盘价
     * */
    val open: BigDecimal

    /**
     * 收盘价
     * */
    val close: BigDecimal

    /**
     * 最低价
     * */
    val low: BigDecimal

    /**
     * 最高价
     * */
    val high: BigDecimal

    /**
     * 交易量
     * */
    val volume: BigDecimal

    /**
     * 交易总额
     * */
    val amount: BigDecimal
}
