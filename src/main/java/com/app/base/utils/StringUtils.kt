/*
 * Formats numeric strings as two-decimal or integer text.
 */
package com.app.base.utils

import kotlin.math.abs

object StringUtils {
    /**
     * For example, '98.5' gives 1.5, returned as '1.50', and '102' gives 2.0, returned as '2'.
     * Unparseable input gives null.
     */
    fun differenceFrom100(numberStr: String): String? {
        return try {
            // 将字符串转为 Double 并计算差值绝对值
            val difference = abs(100 - numberStr.toDouble())

            // 判断是否为整数（用截断为整数的结果和原值比较）
            if (difference == difference.toLong().toDouble()) {
                // 如果是整数形式（例如 1.00, 2.00），转为 Long 再转字符串
                difference.toLong().toString()
            } else {
                // 保留两位小数
                "%.2f".format(difference)
            }
        } catch (e: NumberFormatException) {
            // 非法数字字符串返回 null
            null
        }
    }

    /**
     * Unlike differenceFrom100, bad input throws NumberFormatException.
     */
    fun formatTwoDecimals(input: String): String {
        val num = input.toDouble()
        return "%.2f".format(num)
    }
}
