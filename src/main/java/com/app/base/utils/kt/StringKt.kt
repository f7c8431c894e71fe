/*
 * String helpers for resource lookup, placeholders, URL coding and date reformatting. Resource
 * lookups use the fragment activity tracked by AppActivityManager when one is set, and otherwise
 * the application context. orDefault supplies the "--" placeholder that several helpers return for
 * null or empty input.
 */
package com.app.base.utils.kt

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.main.LocalApplication
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.AppActivityManager
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter

//拼接几个空格
fun String?.ideographicSpaces(digits: Int): String {
    // The receiver is ignored: digits 3 gives three full-width U+3000 spaces.
    return "\u3000".repeat(digits)
}

fun getAppString(@StringRes id:Int): String {
    val ftpActivity = AppActivityManager.fragmentActivity ?: LocalApplication.getAppContext()
    val string = ftpActivity.getString(id)
    return string
}

@JvmName("getAppStringOf")
fun Int.getAppString(): String = getAppString(this)

fun getFormattedAppString(@StringRes id:Int, vararg arg:Any): String {
    val ftpActivity = AppActivityManager.fragmentActivity ?: LocalApplication.getAppContext()
    val string = ftpActivity.getString(id, *arg)
    return string
}

fun String?.chunkAndJoin(size: Int, delimiter: CharSequence): String {
    // For example, "12345678".chunkAndJoin(4, " ") gives "1234 5678"; a final chunk may be shorter
    // than size.
    return if (isNullOrEmpty()) "" else chunked(size).joinToString(delimiter)
}

/**
 * The default is returned for null and for "", but not for a blank string such as " ".
 */
fun String?.orDefault(default: String = "--"): String = if (isNullOrEmpty()) default else this

@Composable
fun String?.appendOptionUnit(exchange: Exchange?): String {
    // Null or empty input gives "--", with no unit appended.
    if (isNullOrEmpty()) return "".orDefault()
    return if (exchange == Exchange.USOption) {
        // The unit is added only for US options; values for any other exchange, including null,
        // come back unchanged.
        this + stringResource(R.string.option_unit_sheet)
    } else {
        this
    }
}

fun String.urlDecode(): String {
    return URLDecoder.decode(this, "UTF-8")
}

fun String.urlEncode(): String {
    return URLEncoder.encode(this, "UTF-8")
}


fun String?.reformatDate(
    inputFormatterStr: String,
    outputFormatterStr: String,
    originalDate: String
): String {
    // Any blank argument gives "--"; the receiver itself is never read.
    if (inputFormatterStr.isBlank() || outputFormatterStr.isBlank() || originalDate.isBlank()) {
        return "--"
    }

    return try {
        val inputFormatter = DateTimeFormatter.ofPattern(inputFormatterStr)
        val outputFormatter = DateTimeFormatter.ofPattern(outputFormatterStr)
        val date = LocalDate.parse(originalDate, inputFormatter)
        date.format(outputFormatter)
    } catch (e: Exception) {
        outputFormatterStr
    }
}
