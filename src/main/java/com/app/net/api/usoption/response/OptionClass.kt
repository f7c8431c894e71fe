/*
 * Closed set of three option classes, each carrying a numeric level and the uppercase code that
 * toOptionClass matches.
 */
package com.app.net.api.usoption.response

sealed class OptionClass(
    val level: Int,
    val type: String,
) {
    object CLASS1 : OptionClass(1, "CLASS1")
    object CLASS2 : OptionClass(2, "CLASS2")
    object CLASS3 : OptionClass(3, "CLASS3")

}
