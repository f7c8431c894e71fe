/*
 * Holds a market's trading state and two timestamps, and turns them into a status line: state
 * text, a date and time, and a market time-zone label. sendTime is the moving clock: addSecond
 * advances it only while the state is green, and obtainEndTime reads it for live and waiting
 * states. The close states read time instead. obtainEndTime gives each state either a full clock
 * reading or a fixed session time through formatTime.
 */
package com.app.trade.bean

import android.content.Context
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.RealTimeState
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.base.utils.kt.placeholder
import com.app.net.api.usoption.response.OptionClass
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

/**
 * 备注: 港股、新美股、美股期权 返回的结构实体
 * @param isIndex 是否是指数
 * @param sendTime 消息服务器返回的时间
 * @param time 普通API接口返回的时间
 */
data class RealTimeStateBean(
    val state: RealTimeState? = null,
    val sendTime: Long? = null,
    val exchange: Exchange = Exchange.HK,
    val time: Long? = null,
    val optionClass:OptionClass? = null,
    val isIndex: Boolean = false,
) {
    /**
     * Non-green states and a null sendTime return this unchanged, so the shown clock stops at its
     * last value.
     */
    fun addSecond(ms: Long): RealTimeStateBean {
        // 只有 isGreen 状态才累加发送时间
        return if (state?.isGreen == true) {
            sendTime?.let {
                copy(sendTime = it + ms)
            } ?: this
        } else {
            this
        }
    }

    fun getTimeString(context: Context): String {
        return if (state == RealTimeState.SUSPENDED || state == RealTimeState.WAIT_LISTING) {
            context.getString(state.desIntRes)
        } else {
            // If any of state, sendTime or time is missing, the result is the placeholder, even
            // for states whose end time reads only one of them.
            if (state == null || sendTime == null || time == null) "".placeholder()
            else context.getString(state.desIntRes) + " " + obtainEndTime() + " " + when (exchange) {
                Exchange.HK -> context.getString(R.string.quotation_time_hongkong) ?: ""
                else -> context.getString(R.string.quotation_time_newyork) ?: ""
            }
        }
    }

    // 获取结束的时间
    fun obtainEndTime(): String? {
        return if (state != null && state.isGreen) {
            return formatTime(sendTime, exchange == Exchange.HK)
        } else if (state == RealTimeState.WAIT_OPEN || state == RealTimeState.WAIT) {
            // Hong Kong indices always wait for 09:00:00, other Hong Kong symbols ask
            // getWaitEndTime, and US markets use 09:30:00.
            if (exchange == Exchange.HK) {
                formatTime(
                    sendTime,
                    exchange == Exchange.HK,
                    if (isIndex) "09:00:00" else getWaitEndTime(sendTime ?: System.currentTimeMillis())
                )
            } else {
                formatTime(sendTime, exchange == Exchange.HK, "09:30:00")
            }
        } else if (state == RealTimeState.LUNCH_BREAK) {
            formatTime(sendTime, exchange == Exchange.HK, "12:00:00")
        } else if (state == RealTimeState.DAY_CLOSE || state == RealTimeState.CLOSE) {
            if (exchange == Exchange.HK) {
                formatTime(time, exchange == Exchange.HK)
            } else {
                if (exchange == Exchange.USOption) {
                    // Only US options split the close time: CLASS3 ends at 16:00:00, and any other
                    // class, null included, at 16:15:00.
                    if(optionClass == OptionClass.CLASS3){
                        formatTime(time, exchange == Exchange.HK, "16:00:00")
                    }else{
                        formatTime(time, exchange == Exchange.HK, "16:15:00")
                    }
                } else {
                    formatTime(time, exchange == Exchange.HK, "16:00:00")
                }
            }
        } else if (state == RealTimeState.GREY_WAIT_OPEN) {
            formatTime(sendTime, exchange == Exchange.HK, "16:15:00")
        } else if (state == RealTimeState.GREY_DAY_CLOSE) {
            formatTime(time, exchange == Exchange.HK, "18:30:00")
        } else {
            formatTime(sendTime, exchange == Exchange.HK)
        }
    }

    // 获取港股的结束时间
    fun getWaitEndTime(timestamp: Long): String {
        val dateTime = Instant.ofEpochMilli(
            if (LocalUserUtils.getLevel(Exchange.HK).value == UserLevel.DELAY) timestamp - 15 * 60 * 1000 else timestamp
        ).atZone(ZoneId.of("Asia/Shanghai")).toLocalTime()
        // Delayed users are shifted back 15 minutes first. A real 09:10 becomes 08:55, which is
        // before 09:00 and gives 09:00:00; without delay, 09:10 gives 09:30:00.
        return if (dateTime < LocalTime.of(9, 0)) {
            "09:00:00"
        } else {
            "09:30:00"
        }
    }
}
