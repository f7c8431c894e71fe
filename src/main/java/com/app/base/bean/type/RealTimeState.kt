/*
 * Models the trading phase of a Hong Kong or US stock market as a closed set of singleton states,
 * each carrying a type string, a string resource for display and an isGreen flag that is set on
 * the active-trading phases. The companion maps a type string back to a state through a lazily
 * built list. It also derives a coarse state from an epoch-millisecond timestamp by comparing the
 * clock time in a fixed zone against session boundaries. Neither timestamp method looks at the
 * date, so weekends and holidays fall into the same phases as weekdays.
 */
package com.app.base.bean.type

import com.app.base.R
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

/**
 * <pre>
 *     desc   : 港股/美股交易时间状态
 * </pre>
 */
sealed class RealTimeState(val type: String,val desIntRes: Int , val isGreen : Boolean = false) {


    companion object {

        /**
         * Built once on first access. SUSPENDED and UNKNOWN are not in it, so forType never
         * returns SUSPENDED and gives UNKNOWN for the string "suspended".
         */
        private val symbolList: ArrayList<RealTimeState> by lazy {
            arrayListOf(
                WAIT_OPEN,
                IN_AUCTION,
                CHECK_AUCTION,
                TRADING,
                LUNCH_BREAK,
                DAY_CLOSE,
                /* 美股 */
                WAIT,
                PRE,
                NORMAL,
                POST,
                CLOSE,
                //港股暗盘
                GREY_WAIT_OPEN,
                GREY_TRADING,
                GREY_DAY_CLOSE,
                WAIT_LISTING
            )
        }


        /**
         * Uses an exact, case-sensitive comparison on type, so null or any unlisted string, such
         * as "trading", falls back to UNKNOWN.
         */
        fun forType(type: String?): RealTimeState =
            symbolList.firstOrNull { it.type == type } ?: UNKNOWN


        /**
         *获取港股当前状态
         *@param  timestamp 时间戳
         */
        fun getTradingStatus(timestamp: Long): RealTimeState {
            // Asia/Shanghai is UTC+8 with no daylight saving, which matches the Hong Kong wall
            // clock; only the time of day is kept.
            val marketTime =
                Instant.ofEpochMilli(timestamp).atZone(ZoneId.of("Asia/Shanghai")).toLocalTime()

            // The strict less-than checks run top-down, so each boundary belongs to the later
            // phase: 9:30 gives TRADING, 12:00 gives LUNCH_BREAK, 13:00 gives TRADING and 16:00
            // gives DAY_CLOSE. The auction states are never produced here.
            return when {
                marketTime < LocalTime.of(9, 30) -> WAIT_OPEN
                marketTime < LocalTime.of(12, 0) -> TRADING
                marketTime < LocalTime.of(13, 0) -> LUNCH_BREAK
                marketTime < LocalTime.of(16, 0) -> TRADING
                else -> DAY_CLOSE
            }
        }

        /**
         * 获取美股当前交易状态
         * @param timestamp  时间戳
         * @return tradeStatus  (WAIT,NORMAL,CLOSE)
         *         美股交易时间:美东时间 9:30- 16:00
         */
        fun getUSTradingStatus(timestamp: Long): RealTimeState {
            /*将时间戳转换为【美股】交易时间*/
            val marketTime = Instant.ofEpochMilli(timestamp)
                .atZone(ZoneId.of("America/New_York")) // 转换为纽约时区
                .toLocalTime()
            // The New York zone follows daylight saving, so 9:30 stays the local open all year.
            // Only WAIT, NORMAL or CLOSE can come out, since PRE and POST are never chosen, and
            // exactly 16:00 gives CLOSE.
            return when {
                marketTime < LocalTime.of(9, 30) -> WAIT // 美国交易未开始：美东时间9:30前
                marketTime < LocalTime.of(16, 0) -> NORMAL //盘中交易中
                else -> CLOSE // 其他时间 交易日结束：不考虑周末/节假日
            }
        }

    }


    /*** 港股静态变量 ***/

    /**等待开盘 */
    data object WAIT_OPEN: RealTimeState("WAIT_OPEN",R.string.quotation_trade_state_wait_open)

    /**集合竞价阶段 */
    data object IN_AUCTION: RealTimeState("IN_AUCTION",R.string.quotation_trade_state_in_auction,true)

    /**竞价撮合 */
    data object CHECK_AUCTION: RealTimeState("CHECK_AUCTION",R.string.quotation_trade_state_check_auction,true)

    /**连续交易 */
    data object TRADING: RealTimeState("TRADING",R.string.quotation_trade_state_trading,true)

    /**午盘休市 */
    data object LUNCH_BREAK: RealTimeState("LUNCH_BREAK",R.string.quotation_trade_state_lunch_break)

    /**日内闭市 */
    data object DAY_CLOSE: RealTimeState("DAY_CLOSE",R.string.quotation_trade_state_close)




    /*** 美股静态常量 ***/
    /**等待开盘（盘前） */
    data object WAIT : RealTimeState("WAIT", R.string.quotation_trade_state_wait_open)

    /**盘前交易 */
    data object PRE : RealTimeState("PRE", R.string.quotation_trade_state_pre,true)

    /**盘中交易 */
    data object NORMAL : RealTimeState("NORMAL", R.string.quotation_trade_state_trading,true)

    /**盘后交易 */
    data object POST : RealTimeState("POST", R.string.quotation_trade_state_post,true)

    /**整日休市 */
    data object CLOSE : RealTimeState("CLOSE", R.string.quotation_trade_state_close)



    // 港股暗盘
    /**暗盘等待开盘*/
    data object GREY_WAIT_OPEN : RealTimeState("GREY_WAIT_OPEN",R.string.quotation_trade_state_grey_wait)

    /**暗盘交易*/
    data object GREY_TRADING: RealTimeState("GREY_TRADING",R.string.quotation_trade_state_grey_trading,true)

    /**暗盘收盘*/
    data object GREY_DAY_CLOSE: RealTimeState("GREY_DAY_CLOSE",R.string.quotation_trade_state_grey_close)

    /**待上市*/
    data object WAIT_LISTING: RealTimeState("WAIT_LISTING",R.string.market_pendingListing)

    /**停牌*/
    data object SUSPENDED : RealTimeState("suspended", R.string.market_suspension)


    /**未知 */
    data object UNKNOWN : RealTimeState("UNKNOWN", R.string.quotation_trade_state_unknow)



}
