/*
 * Computes running sums of a float list, where the extension form calls the top-level function.
 */
package com.app.base.bean

internal fun fibonacci(data: List<Float>): List<Float> {
    // The first item seeds the total, so an empty list throws here. For example, [1, 2, 3] gives
    // [1, 3, 6].
    var cumulativeValue = data[0]
    val result = arrayListOf(cumulativeValue)
    for (value in data.drop(1)) {
        cumulativeValue += value
        result.add(cumulativeValue)
    }
    return result
}

/**
 * A separate JVM name stops the extension from clashing with the top-level function's JVM
 * signature.
 */
@JvmName("fibonacciOf")
internal fun List<Float>.fibonacci(): List<Float> = fibonacci(this)
