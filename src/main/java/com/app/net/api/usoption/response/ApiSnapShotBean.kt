/*
 * Maps a text code to an OptionClass after trimming and uppercasing with Locale.ROOT, so " class2
 * " gives CLASS2, while any other text gives null.
 */
package com.app.net.api.usoption.response

import java.util.Locale

fun String.toOptionClass(): OptionClass? {
    return when (trim().uppercase(Locale.ROOT)) {
        "CLASS1" -> OptionClass.CLASS1
        "CLASS2" -> OptionClass.CLASS2
        "CLASS3" -> OptionClass.CLASS3
        else -> null
    }
}
