/*
 * Describes the live quote state of a pair: its trading status, whether data is missing, its
 * market, and its price. The price change is exposed three ways: as display text, as a BigDecimal
 * value, and as the text form of that value.
 */
package com.app.base.interfaces

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.RealTimeState
import java.math.BigDecimal

/**
 * 作用：币对数据 - 货币对实时数据
 * */
interface IRealTime {

    /**
     * 获取实时数据状态
     * */
    fun obtainState(): RealTimeState

    val iTst: String

    /**
     * 是否交易中
     * */
    val isTrading: Boolean

    /**
     * 是否是没有数据
     * */
    val isNullData: Boolean

    /**
     * 市场
     * */
    val exchange: Exchange

    /**
     * 当前价
     * */
    val currentPrice: String

    /**
     * 当前价-保留逻辑前的原始数据
     * */
    val originCurrentPrice: String

    /**
     * 涨跌幅
     * */
    val riseDrop: String

    /**
     * 涨跌幅
     * */
    val riseDropValue: BigDecimal

    /**
     * 涨跌幅
     * */
    val riseDropValueStr: String
}
