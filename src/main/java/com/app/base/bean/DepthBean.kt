/*
 * Holds an order-book depth snapshot and turns its raw string levels into float series. Both
 * series read index 1 of each level and drop levels with fewer than two entries. The
 * ISubscribeCode identity comes from s and exchange id e.
 */
package com.app.base.bean

import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.parseBigDecimal

// a: sell levels, b: buy levels
data class DepthBean(
    val e :Int,
    val s: String,
    val a : List<List<String>>,
    val b : List<List<String>>,
): ISubscribeCode {
    /**
     * Recomputed on each read; after fibonacci() the buy side is reversed, so its order runs
     * opposite to sellDepth.
     */
    val buyDepth :List<Float>
        get() = b.map { it.getOrNull(1) }.filterNotNull().map { it.parseBigDecimal().toFloat() }.fibonacci().reversed()
    val sellDepth :List<Float>
        get() = a.map { it.getOrNull(1) }.filterNotNull().map { it.parseBigDecimal().toFloat() }.fibonacci()

    override val iSymbolName: String get() {
        return s
    }

    override val exchangeType: String get() {
        return GroupType.forExchangeId(e.toString()).type
    }

    companion object{
        /**
         * Fixed sample: exchange 305, with six levels on each side.
         */
        fun showTest(): DepthBean {

            return DepthBean(
                305,
                "ETH",
                listOf(
                    listOf("123", "123"),
                    listOf("456", "123"),
                    listOf("123", "123"),
                    listOf("456", "123"),
                    listOf("123", "123"),
                    listOf("456", "123")
                ),
                listOf(
                    listOf("456", "123"),
                    listOf("789", "123"),
                    listOf("456", "123"),
                    listOf("789", "123"),
                    listOf("456", "123"),
                    listOf("789", "123")
                )
            )
        }
    }
}
