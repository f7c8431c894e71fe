/*
 * Wraps a fixed-position status string in which the character at each known index encodes one
 * order attribute. Instances come only from toStatusFlag, because the constructor is private.
 * Boolean properties compare one character with 'Y', and string properties return that single
 * character. Every getter reads the stored string again on each access and falls back to false or
 * "" when the string is too short. As a result, short or empty input never throws.
 */
package com.app.trade.bean.order

/**
 * The raw string is stored unchanged. Nothing checks its length or characters at construction, so
 * each getter does its own bounds check when it is read.
 */
class OrdersStatusFlag private constructor(private val statusString: String) {

    companion object {

        // 定义所有字段位置
        private const val CHANNEL_POS = 0
        /**
         * Positions are zero-based indices and run without gaps from 0 to 35. Each one is read as
         * exactly one character, so a new field needs the next free index plus a matching getter.
         */
        private const val REJECT_TYPE_POS = 1
        private const val ODD_LOT_POS = 2
        private const val TRIGGER_CONDITION_POS = 3
        private const val SHORT_SELL_POS = 4
        private const val HEDGE_POS = 5
        private const val ORIGIN_POS = 6
        private const val MANUAL_TRADE_TYPE_POS = 7
        private const val CNFM_POS = 8
        private const val DIRECT_TRADE_POS = 9
        private const val SETTLE_TYPE_POS = 10
        private const val CNFM_TRADE_TYPE_POS = 11
        private const val ORDER_INPUT_TYPE_POS = 12
        private const val ORDER_PRIORITY_POS = 13
        private const val ROLL_DAY_REASON_POS = 14
        private const val TRIGGER_PRICE_SESSION_POS = 15
        private const val ACCOUNT_NATURE_POS = 16
        private const val PROVIDER_POS = 17
        private const val DEALER_ALLOCATION_METHOD_POS = 18
        private const val AON_POS = 19
        private const val OPEN_CLOSE_POS = 20
        private const val HKEX_TSF_POS = 21
        private const val PENDING_STAFF_APPROVAL_POS = 22
        private const val LARGE_OR_GROUP_ORDER_POS = 23
        private const val PROFICIENT_POS = 24
        private const val TRADING_SESSION_ID_POS = 25
        private const val AI_ORDER_TYPE_POS = 26
        private const val WHITE_LABEL_ORDER_POS = 27
        private const val PARTIAL_FILL_POS = 28
        private const val LOOP_POS = 29
        private const val AUTOMATED_POS = 30
        private const val AUTOMATED_TYPE_POS = 31
        private const val OCO_TYPE_POS = 32
        private const val TRIGGER_CONDITION2_POS = 33
        private const val CROSS_CURRENCY_POS = 34
        private const val TRADE_TYPE_POS = 35

        // 将状态字符串转换为 OrdersStatusFlag 实例
        fun toStatusFlag(s: String = ""): OrdersStatusFlag {
            // The default empty string gives an instance where every boolean property is false and
            // every string property is "".
            return OrdersStatusFlag(s)
        }
    }

    // 工具函数：安全地截取子串
    private fun String.safeSubstring(start: Int, end: Int): String {
        // All three checks must pass. start < end rejects empty or reversed ranges, and end <=
        // length catches strings too short for the field. For example, a string of length 5 with
        // range 12..13 returns "" instead of throwing StringIndexOutOfBoundsException.
        return if (start >= 0 && end <= length && start < end) {
            substring(start, end)
        } else {
            "" // 返回空字符串，避免异常
        }
    }

    // 工具函数：安全地检查字符是否为 "Y"
    private fun String.safeBooleanAt(pos: Int): Boolean {
        // Only an uppercase 'Y' counts as true, so 'y', 'N', a space or any other character gives
        // false. An index past the end also gives false; position 30 on a 20-character string is
        // an example.
        return if (pos >= 0 && pos < length) {
            this[pos] == 'Y'
        } else {
            false // 默认返回 false，避免异常
        }
    }

    // 获取布尔属性
    val isOddLot: Boolean get() = statusString.safeBooleanAt(ODD_LOT_POS)
    /**
     * There is no caching, but the backing string is immutable, so a given instance always reports
     * the same values.
     */
    val isShortSell: Boolean get() = statusString.safeBooleanAt(SHORT_SELL_POS)
    val isAutomated: Boolean get() = statusString.safeBooleanAt(AUTOMATED_POS)
    val isDirectTrade: Boolean get() = statusString.safeBooleanAt(DIRECT_TRADE_POS)
    val isSettleType: Boolean get() = statusString.safeBooleanAt(SETTLE_TYPE_POS)
    val isOrigin: Boolean get() = statusString.safeBooleanAt(ORIGIN_POS)
    val isCNFMTradeType: Boolean get() = statusString.safeBooleanAt(CNFM_TRADE_TYPE_POS)
    val isPendingStaffApproval: Boolean get() = statusString.safeBooleanAt(PENDING_STAFF_APPROVAL_POS)
    val isHKExTSF: Boolean get() = statusString.safeBooleanAt(HKEX_TSF_POS)
    val isHedge: Boolean get() = statusString.safeBooleanAt(HEDGE_POS)
    val isAON: Boolean get() = statusString.safeBooleanAt(AON_POS)
    val isPartialFill: Boolean get() = statusString.safeBooleanAt(PARTIAL_FILL_POS)
    val isLoop: Boolean get() = statusString.safeBooleanAt(LOOP_POS)
    val isCrossCurrency: Boolean get() = statusString.safeBooleanAt(CROSS_CURRENCY_POS)
    val isWhiteLabelOrder: Boolean get() = statusString.safeBooleanAt(WHITE_LABEL_ORDER_POS)

    // 获取字符串属性
    val channel: String get() = statusString.safeSubstring(CHANNEL_POS, CHANNEL_POS + 1)
    /**
     * Each string field is the raw character at its position, returned as is. An empty result
     * means the position lies past the end of the string, not that the character there was blank.
     */
    val rejectType: String get() = statusString.safeSubstring(REJECT_TYPE_POS, REJECT_TYPE_POS + 1)
    val triggerCondition: String get() = statusString.safeSubstring(TRIGGER_CONDITION_POS, TRIGGER_CONDITION_POS + 1)
    val manualTradeType: String get() = statusString.safeSubstring(MANUAL_TRADE_TYPE_POS, MANUAL_TRADE_TYPE_POS + 1)
    val CNFM: String get() = statusString.safeSubstring(CNFM_POS, CNFM_POS + 1)
    val orderInputType: String get() = statusString.safeSubstring(ORDER_INPUT_TYPE_POS, ORDER_INPUT_TYPE_POS + 1)
    val orderPriority: String get() = statusString.safeSubstring(ORDER_PRIORITY_POS, ORDER_PRIORITY_POS + 1)
    val rollDayReason: String get() = statusString.safeSubstring(ROLL_DAY_REASON_POS, ROLL_DAY_REASON_POS + 1)
    val triggerPriceSession: String get() = statusString.safeSubstring(TRIGGER_PRICE_SESSION_POS, TRIGGER_PRICE_SESSION_POS + 1)
    val accountNature: String get() = statusString.safeSubstring(ACCOUNT_NATURE_POS, ACCOUNT_NATURE_POS + 1)
    val provider: String get() = statusString.safeSubstring(PROVIDER_POS, PROVIDER_POS + 1)
    val dealerAllocationMethod: String get() = statusString.safeSubstring(DEALER_ALLOCATION_METHOD_POS, DEALER_ALLOCATION_METHOD_POS + 1)
    val openClose: String get() = statusString.safeSubstring(OPEN_CLOSE_POS, OPEN_CLOSE_POS + 1)
    val largeOrGroupOrder: String get() = statusString.safeSubstring(LARGE_OR_GROUP_ORDER_POS, LARGE_OR_GROUP_ORDER_POS + 1)
    val proficient: String get() = statusString.safeSubstring(PROFICIENT_POS, PROFICIENT_POS + 1)
    val tradingSessionID: String get() = statusString.safeSubstring(TRADING_SESSION_ID_POS, TRADING_SESSION_ID_POS + 1)
    val AIOrderType: String get() = statusString.safeSubstring(AI_ORDER_TYPE_POS, AI_ORDER_TYPE_POS + 1)
    val automatedType: String get() = statusString.safeSubstring(AUTOMATED_TYPE_POS, AUTOMATED_TYPE_POS + 1)
    val OCOType: String get() = statusString.safeSubstring(OCO_TYPE_POS, OCO_TYPE_POS + 1)
    val triggerCondition2: String get() = statusString.safeSubstring(TRIGGER_CONDITION2_POS, TRIGGER_CONDITION2_POS + 1)
    /**
     * Position 35 is the highest one read. A string needs at least 36 characters for every field
     * to carry a value; a 35-character string leaves tradeType as "".
     */
    val tradeType: String get() = statusString.safeSubstring(TRADE_TYPE_POS, TRADE_TYPE_POS + 1)
}
