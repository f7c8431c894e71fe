/*
 * Holds one trade-status message: a description, a session code, a send time and a BigDecimal.
 * getTitle maps the session code to a localized before-trading or after-trading label, or to an
 * empty string while trading, so it must run inside a composition. obtainTime turns the
 * epoch-millisecond sendTime into New York wall-clock hours and minutes.
 */
package com.app.trade.bean

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

data class TradeBean(
    val changeDes: String = "",//交易说明
    val tst : String = "2", //交易状态（1=盘前,2=盘中）
    val sendTime: String = "",
    //发送消息时间
    val isCurrentRice: BigDecimal = BigDecimal.ZERO
    //是否当前价
) {

    //格式化时间
    private fun formatToEasternTime(timestampStr: String): String {
        // sendTime must hold a decimal epoch-millisecond value; anything toLong cannot parse
        // throws NumberFormatException here.
        val timestamp = timestampStr.toLong()
        val easternZone = ZoneId.of("America/New_York")
        val formatter = DateTimeFormatter.ofPattern("HH:mm", Locale.US)
        // Example: 0 is midnight UTC, which is 19:00 in New York on the previous day, so the
        // result is "19:00".
        return Instant.ofEpochMilli(timestamp)
            .atZone(easternZone)
            .format(formatter)
    }

    //判断是盘前还是盘后
    @Composable
    fun getTitle(): String {
        // Checked in order: "1" gives the before-trading text, "2" gives an empty title, and every
        // other code falls through to the after-trading text.
        return if (isBefore()) {
            stringResource(id = R.string.chart_before_trading)
        } else if (isTrading()) {
            ""
        } else {
            stringResource(id = R.string.chart_after_trading)
        }
    }


    /**
     * 是否盘前
     */
    fun isBefore(): Boolean {
        return tst == "1"
    }

    /**
     * 是否交易中
     */
    fun isTrading(): Boolean {
        return tst == "2"
    }

    /**
     * 格式化时间
     */
    fun obtainTime(): String {
        return formatToEasternTime(sendTime)
    }

}
