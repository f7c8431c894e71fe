/*
 * Formats numeric strings and BigDecimals for display: percentages, market-dependent price
 * precision, signed values, lot-size rounding, and locale-aware abbreviations with Chinese or
 * K/M/B units. Almost every path sends its input through parseBigDecimal, which strips commas and
 * spaces and yields zero on null, empty or unparseable text. Because of this, malformed input
 * renders as zero instead of throwing. Null or empty inputs to the string formatters return
 * orDefault of an empty string first. The price helpers choose a scale with priceScale from the
 * Exchange, then format through formatWithScale or setScale with HALF_UP.
 */
package com.app.base.utils.kt

import com.app.base.bean.type.Exchange
import com.app.base.utils.LocaleUtils
import com.app.base.utils.LogUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

/**
 * The sign is taken from the raw text, so any non-empty string not starting with - or + gets a +,
 * e.g. 0.0123 at scale 2 becomes +1.23%.
 */
fun percentFromString(str: String?, newScale: Int = 2, hasPrefix: Boolean = true): String {
    if (str.isNullOrEmpty()) {
        return "".orDefault()
    }
    return (if (hasPrefix) str.positiveSign() else "") +
        parseBigDecimal(str).multiply(BigDecimal("100"))
            .setScale(newScale, RoundingMode.HALF_UP).toPlainString() + "%"
}

/**
 * Only strictly positive values get a +; the minus of a negative comes from toPlainString, e.g.
 * -0.05 gives -5.00%.
 */
fun percentFromDecimal(decimal: BigDecimal, newScale: Int = 2, hasPrefix: Boolean = true): String {
    return (if (hasPrefix) decimal.positiveSign() else "") + decimal.multiply(BigDecimal("100"))
        .setScale(newScale, RoundingMode.HALF_UP).toPlainString() + "%"
}

// 数值本身已是百分数，不再乘以 100
fun percentFromRawDecimal(decimal: BigDecimal, newScale: Int = 2, hasPrefix: Boolean = true): String {
    return (if (hasPrefix) decimal.positiveSign() else "") +
        decimal.setScale(newScale, RoundingMode.HALF_UP).toPlainString() + "%"
}

// 按市场取价格的小数位数
fun priceScale(price: String?, exchange: Exchange?, isInput: Boolean = false): Int {
    val decimal = parseBigDecimal(price)
    return when (exchange) {
        is Exchange.HK -> 3
        is Exchange.US -> if (decimal.abs() < BigDecimal.ONE) {
            4
        } else if (isInput) {
            2
        } else {
            3
        }

        is Exchange.USOption -> 2
        is Exchange.VA -> 5
        null -> 3
    }
}

/**
 * When price is given, it decides the scale while value supplies the digits. For example, value
 * 0.5 with a US price of 12.3 shows 0.500.
 */
fun formatPriceForExchange(
    value: String?,
    exchange: Exchange?,
    addDelimiter: Boolean = true,
    price: String? = null,
): String {
    if (value.isNullOrEmpty()) {
        return "".orDefault()
    }
    val decimal = parseBigDecimal(value)
    //小数位以 price 为准，未传时以自身为准
    val target = price ?: value
    val newScale = priceScale(target, exchange)

    return if (addDelimiter) {
        formatWithScale(value, newScale)
    } else {
        decimal.setScale(newScale, RoundingMode.HALF_UP).toPlainString()
    }
}

fun formatPriceByExchangeType(value: String?, exchange: String?, addDelimiter: Boolean = true): String {
    return formatPriceForExchange(value, Exchange.forType(exchange), addDelimiter)
}

/**
 * The scale comes only from price. A null price parses as zero, which under US yields 4 decimals.
 */
fun formatSignedPrice(value: String?, exchange: Exchange?, price: String?): String {
    if (value.isNullOrEmpty()) {
        return "".orDefault()
    }

    val newScale = priceScale(price, exchange)
    // The sign is tested on the formatted text, so a zero result is shown with a +, e.g. +0.000.
    return prependSign(parseBigDecimal(value).setScale(newScale, RoundingMode.HALF_UP).toPlainString())
}

fun formatSignedPriceByType(value: String?, exchange: String?, price: String?): String {
    return formatSignedPrice(value, Exchange.forType(exchange), price)
}

/**
 * Adds a + to any non-empty text without a leading sign; null gets no prefix and passes through
 * orDefault.
 */
fun prependSign(str: String?): String {
    return "${str.positiveSign()}${str.orDefault()}"
}

/**
 * Here the sign is decided numerically, so 0 and unparseable text get no +, and the original text
 * is kept unformatted.
 */
fun prependSignByValue(str: String?): String {
    return "${parseBigDecimal(str).positiveSign()}${str.orDefault()}"
}

/**
 * Divides to a whole number of lots using roundingMode, then multiplies back. For example, 250
 * with lot 100 gives 300 under HALF_UP and 200 under DOWN. A null, zero or negative lot returns
 * number unchanged.
 */
fun roundToLotSize(
    number: BigDecimal,
    lotSize: BigDecimal?,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
): BigDecimal {
    if (lotSize == null || lotSize <= BigDecimal.ZERO) return number
    return number.divide(lotSize, 0, roundingMode).multiply(lotSize)
}


fun String?.positiveSign(): String {
    if (!isNullOrEmpty() && !startsWith("-") && !startsWith("+")) {
        return "+"
    }
    return ""
}

fun isMultipleOfLotSize(number: BigDecimal, lotSize: BigDecimal?): Boolean {
    if (lotSize == null) return false
    // compareTo ignores scale, so 200.00 against a lot of 100 still counts as a multiple.
    return number.remainder(lotSize).compareTo(BigDecimal.ZERO) == 0
}

/**
 * Only strictly positive values get a +; zero, negatives and null all give an empty string.
 */
fun BigDecimal?.positiveSign(): String {
    this ?: return ""
    if (this > BigDecimal.ZERO) {
        return "+"
    } else if (this < BigDecimal.ZERO) {
        return ""
    }

    return ""
}

//符号
fun signumOf(value: BigDecimal?): BigDecimal {
    value ?: return BigDecimal.ZERO
    return when {
        value > BigDecimal.ZERO -> BigDecimal.ONE  // 正数 → 1
        value < BigDecimal.ZERO -> BigDecimal.ONE.negate()  // 负数 → -1
        else -> BigDecimal.ZERO       // 零 → 0
    }
}

//转大数字
fun Double?.toBigDecimal(): BigDecimal {
    // Converting through toString keeps the Double's printed decimal, so 0.1 stays 0.1 instead of
    // the binary expansion that BigDecimal(Double) gives; null gives zero.
    return this?.toString()?.let { parseBigDecimal(it) } ?: BigDecimal(0)
}

//转大数字
fun Int?.toBigDecimal(): BigDecimal {
    return this?.toString()?.let { parseBigDecimal(it) } ?: BigDecimal(0)
}

//转大数字
fun Long?.toBigDecimal(): BigDecimal {
    return this?.toString()?.let { parseBigDecimal(it) } ?: BigDecimal(0)
}

//转大数字
fun String?.toBigDecimal(): BigDecimal {
    return parseBigDecimal(this)
}

/**
 * Default number of decimal places used by the formatters below.
 */
private val scaleDef = 3

//将特殊符号自动去除再进行解析
fun parseBigDecimal(str: String?): BigDecimal {
    // Grouping commas and spaces are removed first, so "1,234.5" parses as 1234.5. Text that still
    // fails to parse is logged and returns zero.
    return if (str.isNullOrEmpty()) {
        BigDecimal(0)
    } else try {
        BigDecimal(str.replace(",", "").replace(" ", ""))
    } catch (e: Exception) {
        LogUtils.logWithCaller(str)
        e.printStackTrace()
        BigDecimal(0)
    }

}

// 格式：千分位+最多保留10位小数，并将千分位逗号替换为自定义分隔符
fun formatWithDelimiter(number: String?, delimiter: String = ","): String {
    return try {
        val bigDecimal = parseBigDecimal(number)
        // Keeps up to 10 fractional digits and drops trailing zeros, e.g. 1234.5000 gives 1,234.5.
        // The comma replacement relies on the formatter emitting commas, and DecimalFormat built
        // from a pattern takes its symbols from the default locale.
        val formatter = DecimalFormat("#,##0.##########").apply {
            negativePrefix = "-"
        }
        val result = formatter.format(bigDecimal)
        result.replace(",", delimiter)
    } catch (e: Throwable) {
        e.printStackTrace()
        "0"
    }
}

// 按语言区域缩写数字，保留负号
fun abbreviateNumberLocalized(
    numberStr: String?,
    inLocale: Locale = LocaleUtils.detectLocale().locale,
    scale: Int = scaleDef,
    noFormatScale: Int = scale,
): String {


    val number = parseBigDecimal(numberStr)
    // The sign is recorded and the magnitude converted to Double, so each unit branch divides the
    // absolute value and puts the - back in front.
    val isPositive = number >= BigDecimal.ZERO
    val num = number.abs().toDouble()
    val isCN = inLocale == LocaleUtils.LocaleBean.CN.locale
    val isTW = inLocale == LocaleUtils.LocaleBean.TW.locale

    // Builds the fractional part of the pattern: scale 3 gives .000, and scale 0 gives nothing, so
    // the pattern has no decimal point.
    val decimalPlaces = StringBuilder().also {
        repeat(scale) { _ ->
            if (it.isEmpty()) {
                it.append(".")
            }
            it.append("0")
        }
    }.toString()
    val formatWithUnit = DecimalFormat("###,##0$decimalPlaces")


    val noFormatDecimalPlaces = StringBuilder().also {
        repeat(noFormatScale) { _ ->
            if (it.isEmpty()) {
                it.append(".")
            }
            it.append("0")
        }
    }.toString()
    val formatNoUnit = DecimalFormat("###,##0$noFormatDecimalPlaces")

    return if (isCN || isTW) {
        when {
            // The Chinese steps are 亿, 千万, 百万 and 万. For example, 23,456,789 is at least
            // 10,000,000, so it shows 2.346千万 at scale 3.
            num >= 100_000_000 -> "${if (!isPositive) "-" else ""}${formatWithUnit.format(num / 100_000_000)}${if (isCN) "亿" else "億"}"
            num >= 10_000_000 -> "${if (!isPositive) "-" else ""}${formatWithUnit.format(num / 10_000_000)}${if (isCN) "千万" else "千萬"}"
            num >= 1_000_000 -> "${if (!isPositive) "-" else ""}${formatWithUnit.format(num / 1_000_000)}${if (isCN) "百万" else "百萬"}"
            num >= 10_000 -> "${if (!isPositive) "-" else ""}${formatWithUnit.format(num / 10_000)}${if (isCN) "万" else "萬"}"
            else -> "${if (!isPositive) "-" else ""}${formatNoUnit.format(num)}"
        }

    } else {
        when {
            // K starts at 10,000, not 1,000. With default scales, 9,999 prints in full as
            // 9,999.000, while 12,345 gives 12.345K.
            num >= 1_000_000_000 -> "${if (!isPositive) "-" else ""}${formatWithUnit.format(num / 1_000_000_000)}B"
            num >= 1_000_000 -> "${if (!isPositive) "-" else ""}${formatWithUnit.format(num / 1_000_000)}M"
            num >= 10_000 -> "${if (!isPositive) "-" else ""}${formatWithUnit.format(num / 1_000)}K"
            else -> "${if (!isPositive) "-" else ""}${formatNoUnit.format(num)}"
        }
    }
}

// 按语言区域缩写数字，不带千分位
fun abbreviateNumber(
    numberStr: String?,
    inLocale: Locale = LocaleUtils.detectLocale().locale,
    scale: Int = scaleDef,
): String {
    if (numberStr.isNullOrEmpty()) {
        return "".orDefault()
    }
    // Parses as a Double directly, so grouping commas are not stripped as in parseBigDecimal, and
    // text like 1,234 becomes 0.
    val number = numberStr.toDoubleOrNull() ?: 0.0
    val isCN = inLocale == LocaleUtils.LocaleBean.CN.locale
    val isTW = inLocale == LocaleUtils.LocaleBean.TW.locale
    val decimalPlaces = StringBuilder().also {
        repeat(scale) { _ ->
            if (it.isEmpty()) {
                it.append(".")
            }
            it.append("0")
        }
    }.toString()
    // There are no grouping separators. At scale 3 in CN, 123456789 gives 1.235亿, and 5000 prints
    // as 5000.
    val formatWithUnit = DecimalFormat("#####0$decimalPlaces")
    val formatPure = DecimalFormat("#####0")

    return if (isCN || isTW) {
        when {
            // Unlike abbreviateNumberLocalized, this adds a 万亿 step above 亿 and has no 千万 or 百万
            // steps.
            number >= 1_000_000_000_000 -> "${formatWithUnit.format(number / 1_000_000_000_000)}${if (isCN) "万亿" else "萬億"}"
            number >= 100_000_000 -> "${formatWithUnit.format(number / 100_000_000)}${if (isCN) "亿" else "億"}"
            number >= 10_000 -> "${formatWithUnit.format(number / 10_000)}${if (isCN) "万" else "萬"}"
            else -> formatPure.format(number)
        }

    } else {

        when {
            number >= 1_000_000_000 -> "${formatWithUnit.format(number / 1_000_000_000)}B"
            number >= 1_000_000 -> "${formatWithUnit.format(number / 1_000_000)}M"
            number >= 10_000 -> "${formatWithUnit.format(number / 1_000)}K"
            else -> formatPure.format(number)
        }
    }
}

//四舍五入到指定小数位，并加千分位
fun formatNumberFixed(number: Number, decimals: Int): String {
    // The value is rounded HALF_UP before the pattern is applied, e.g. 1234.5 with 0 decimals
    // gives 1,235.
    val bigDecimal = BigDecimal(number.toString()).setScale(decimals, RoundingMode.HALF_UP)
    val pattern = buildString {
        append("#,##0")
        if (decimals > 0) append(".")
        append("0".repeat(decimals))
    }
    val format = DecimalFormat(pattern)
    return format.format(bigDecimal.toDouble())
}

//涨跌变量显示格式
fun formatChangeValue(
    value: String?,
    addDelimiter: Boolean = false,
    hasAdd: Boolean = false,
): String {
    if (value.isNullOrEmpty()) {
        return "".orDefault()
    }

    // The scale is fixed at 2. A + appears only when hasAdd is set and the value is strictly
    // positive, e.g. 1234.567 with addDelimiter and hasAdd gives +1,234.57.
    val digits2 = parseBigDecimal(value)
    val result = if (addDelimiter) {
        formatWithScale(value, 2)
    } else {
        digits2.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    return "${if (hasAdd && digits2 > BigDecimal.ZERO) "+" else ""}${result}"
}

//给定小数位，以 delimiter 为千分位
fun formatWithScale(value: String?, scale: Int = scaleDef, delimiter: String = ","): String {
    try {
        val decimalPlaces = StringBuilder().also {
            repeat(scale) { _ ->
                if (it.isEmpty()) {
                    it.append(".")
                }
                it.append("0")
            }
        }.toString()
        // Groups digits by three. Formatting the BigDecimal rounds with DecimalFormat's default
        // HALF_EVEN, so 2.0005 at scale 3 gives 2.000, whereas setScale with HALF_UP elsewhere
        // gives 2.001.
        val format = DecimalFormat("###$delimiter##0$decimalPlaces")
        val bigDecimal = parseBigDecimal(value)

        return format.format(bigDecimal)
    } catch (e: Exception) {
        e.printStackTrace()
        return "0"
    }
}

/**
 * Differs from formatWithScale only on null or empty input, which returns orDefault of an empty
 * string instead of a formatted zero such as 0.000.
 */
fun formatWithScaleOrZero(value: String?, scale: Int = scaleDef, delimiter: String = ","): String {
    if (value.isNullOrEmpty()) {
        return "".orDefault()
    }

    return formatWithScale(value, scale, delimiter)
}
