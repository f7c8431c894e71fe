/*
 * Holds one lookup table from order status code strings to four-character strings of '0' and '1'
 * characters, one character per action flag. Callers read it by status code, and a code that is
 * not listed gives null from get. The map is a public mutable HashMap, so any caller can change
 * the shared table at runtime.
 */
package com.app.trade.bean.order

/**
 * 订单状态与行为映射
 */

object OrdersStatusActionMap {

    // 状态码 -> 行为标志位
    val STATUS_ACTION_MAPPING = HashMap<String, String>().apply {
        // Keys are three-digit codes grouped by their first digit. Every value here is exactly
        // four characters long, so a reader can index positions 0 to 3 of any listed value without
        // a length check.
        put("101", "0111")
        put("111", "1100")
        put("113", "0111")

        put("121", "1110")
        put("122", "0111")
        put("123", "0111")

        put("201", "0110")
        put("209", "0010")
        put("202", "0110")
        put("203", "1110")
        put("204", "0000")
        put("205", "0000")

        put("211", "1100")
        put("213", "0110")
        put("221", "1110")
        put("229", "1000")
        put("222", "0110")
        put("223", "0110")

        put("301", "0110")
        put("311", "1100")
        put("313", "0110")
        put("321", "1110")
        put("329", "1000")
        put("322", "0110")
        put("323", "0110")

        put("401", "0000")
        put("402", "0000")
        put("403", "0000")

        put("501", "0110")
        put("509", "0000")
        put("511", "1100")
        put("513", "0110")
        put("521", "0110")
        put("529", "1000")
        put("522", "0110")
        put("523", "0110")

        put("601", "0110")
        put("611", "1100")
        put("613", "0110")
        put("621", "1110")
        put("629", "1000")
        put("622", "0110")
        put("623", "0110")

        put("701", "0110")
        put("711", "1100")
        put("713", "0110")
        put("721", "1110")
        put("729", "1000")
        put("722", "0110")
        put("723", "0110")

        put("801", "0000")
        put("802", "0000")
        put("831", "0000")
        put("832", "0000")

        put("901", "0110")
        put("911", "1100")
        put("913", "0110")
        put("921", "1110")
        put("923", "0110")

        // The order of the puts does not matter, because HashMap iteration does not follow
        // insertion order. A repeated put with an existing key would silently replace the earlier
        // value.
        put("999", "0000")
    }
}
