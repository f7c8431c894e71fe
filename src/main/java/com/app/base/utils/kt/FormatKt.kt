/*
 * Gives the app's shared formatting rules many more entry points. Nearly every function forwards
 * its receiver and arguments, under a new name or with fixed defaults, to helpers such as
 * parseBigDecimal, priceScale, formatWithScale, formatPriceForExchange, percentFromString,
 * abbreviateNumberLocalized, orDefault and reformatTimestamp, so a change to how a value looks
 * belongs in the helper. Only trimTrailingZeros, formatQuantity, formatChange, positiveSignPrefix,
 * cleanName, formatPutOrCall and the empty-text group compute anything themselves. Overloads that
 * share a name but take an Exchange instead of a String, or an Int scale instead of a Boolean
 * sign, follow different paths.
 */
package com.app.base.utils.kt

import androidx.annotation.StringRes
import com.app.base.bean.type.Exchange
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

// Other names under which callers reach the formatting rules of BigDecimalKt, StringKt and TimeKt.

// ---- numbers ----

fun String?.parseBigDecimal(): BigDecimal = parseBigDecimal(this)

fun String?.toSafeBigDecimal(): BigDecimal = parseBigDecimal(this)

fun toBigDecimalSafe(str: String?): BigDecimal = parseBigDecimal(str)

fun Double?.doubleToBigDecimal(): BigDecimal = toBigDecimal()

fun Int?.integerToBigDecimal(): BigDecimal = toBigDecimal()

fun longToBigDecimal(value: Long?): BigDecimal = value.toBigDecimal()

/**
 * This passes RoundingMode.DOWN explicitly, whereas the roundToLotSize extension further down
 * defaults to HALF_UP.
 */
fun BigDecimal.roundDownToLot(lotSize: BigDecimal?): BigDecimal = roundToLotSize(this, lotSize, RoundingMode.DOWN)

// "1.2300" gives "1.23", "100.00" gives "100"; text without a decimal point is left as it is.
fun String?.trimTrailingZeros(): String {
    // Without the '.' check, trimming would turn "100" into "1".
    if (this == null || !contains('.')) return orEmpty()
    // Trailing zeros are stripped first and the bare point second, so "10.00" goes to "10." and
    // then to "10". ".00" ends up as an empty string.
    return trimEnd('0').trimEnd('.')
}

// ---- scales ----

fun decimalPlacesFor(price: String?, exchange: Exchange?, isInput: Boolean = false): Int =
    priceScale(price, exchange, isInput)

/**
 * The extension and the top-level decimalPlacesFor above both compile to a static
 * decimalPlacesFor(String, Exchange, boolean), so this one gets a distinct JVM name. Kotlin
 * callers still write decimalPlacesFor.
 */
@JvmName("decimalPlacesForValue")
fun String?.decimalPlacesFor(exchange: Exchange?, isInput: Boolean = false): Int = priceScale(this, exchange, isInput)

/**
 * This is the same scale lookup with isInput fixed to true, where decimalPlacesFor defaults it to
 * false.
 */
fun String?.maxPrecisionFor(exchange: Exchange?): Int = priceScale(this, exchange, true)

// ---- fixed decimals, grouped ----

fun String?.formatDecimal(scale: Int): String = formatWithScale(this, scale)

/**
 * This BigDecimal form goes to percentFromDecimal with no sign by default. The String forms of
 * formatDecimal differ by argument type: "0.5".formatDecimal(2) gives fixed decimals through
 * formatWithScale, while "0.5".formatDecimal() takes the Boolean overload and gives a percentage.
 */
fun formatDecimal(value: BigDecimal, newScale: Int = 2, hasPrefix: Boolean = false): String =
    percentFromDecimal(value, newScale, hasPrefix)

fun String?.formatScale(scale: Int): String = formatWithScale(this, scale)

fun String?.formatWithPrecision(scale: Int): String = formatWithScale(this, scale)

fun String?.usdNum(scale: Int): String = formatWithScale(this, scale)

fun String?.formatNumberGrouping(scale: Int): String = formatWithScale(this, scale)

/**
 * These two go to formatWithScaleOrZero, whereas formatScale, formatWithPrecision, usdNum,
 * formatNumberGrouping and formatDecimal(Int) above go to formatWithScale.
 */
fun String?.formatFixedNumber(scale: Int): String = formatWithScaleOrZero(this, scale)

fun formatFeeValue(value: String?, scale: Int): String = formatWithScaleOrZero(value, scale)

// Grouped, with between minScale and maxScale fraction digits: "1234.5" with (2, 0) gives "1,234.5".
fun String?.formatQuantity(maxScale: Int = 10, minScale: Int = 0): String {
    // Null and empty text give the placeholder from orDefault before any parsing happens.
    if (isNullOrEmpty()) return "".orDefault()
    // A DecimalFormat built from a pattern uses the default locale's symbols, so the same value
    // shows as "1,234.5" in English and "1.234,5" in German.
    val format = DecimalFormat("#,##0").apply {
        maximumFractionDigits = maxScale
        // The minimum is set after the maximum, and DecimalFormat raises the maximum when the
        // minimum exceeds it, so formatQuantity(1, 3) shows three fraction digits.
        minimumFractionDigits = minScale
        roundingMode = RoundingMode.HALF_UP
    }
    // The BigDecimal is formatted from its exact value, so "1234.565" with maxScale 2 rounds
    // HALF_UP to "1,234.57". A double close to that value could round down instead.
    return format.format(parseBigDecimal(this))
}

fun String?.formatSize(maxScale: Int = 10, minScale: Int = 0): String = formatQuantity(maxScale, minScale)

// ---- prices by exchange ----

fun String?.formatPrice(exchange: Exchange?, nominal: String? = null): String =
    formatPriceForExchange(this, exchange, price = nominal)

/**
 * Overloads that take a String exchange type go to formatPriceByExchangeType. Those that take an
 * Exchange go to formatPriceForExchange, and only those can pass a nominal price on, as its price
 * argument.
 */
fun String?.formatPrice(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun formatPrice(value: String?, exchange: Exchange?): String = formatPriceForExchange(value, exchange)

fun String?.formatForExchange(exchange: Exchange?): String = formatPriceForExchange(this, exchange)

fun String?.formatForExchange(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.formatByExchange(exchange: Exchange?): String = formatPriceForExchange(this, exchange)

fun String?.formatByExchangeType(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.formatPriceFor(exchange: Exchange?): String = formatPriceForExchange(this, exchange)

fun String?.formatPriceFor(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.priceText(exchange: Exchange?): String = formatPriceForExchange(this, exchange)

fun String?.priceText(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.formatPriceWithType(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.formatCurrentPrice(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.formatDecimalForExchange(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.mGetShowPrice(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)

fun String?.formatExchangeValue(exchange: Exchange?, nominal: String? = null): String =
    formatPriceForExchange(this, exchange, price = nominal)

// Index values: two places, not by exchange.
fun String?.formatPlainPrice(addDelimiter: Boolean = false): String = formatChangeValue(this, addDelimiter)

/**
 * formatSignedValue is this function with withSign fixed to true. None of these three takes an
 * exchange.
 */
fun String?.formatValue(addDelimiter: Boolean = false, withSign: Boolean = false): String =
    formatChangeValue(this, addDelimiter, withSign)

fun String?.formatSignedValue(addDelimiter: Boolean = false): String = formatChangeValue(this, addDelimiter, true)

// ---- signed changes: scale from the exchange and the price they belong to ----

fun String?.formatChange(
    digitDec: Exchange? = null,
    withSign: Boolean = true,
    nominal: String? = null,
    reduce: String? = nominal,
): String {
    // Null or empty text gives the placeholder before any parsing happens.
    if (isNullOrEmpty()) return "".orDefault()
    // The scale comes from reduce, which is the nominal price by default, and from the exchange,
    // not from the change itself. If priceScale gives 2, "0.125" rounds HALF_UP to "0.13".
    // toPlainString keeps very large or very small values out of exponent form.
    val text = parseBigDecimal(this).setScale(priceScale(reduce, digitDec), RoundingMode.HALF_UP).toPlainString()
    // The sign is added to the text after rounding.
    return if (withSign) prependSign(text) else text
}

/**
 * Both functions keep formatChange's withSign of true and pass nominal, which also becomes reduce.
 */
fun String?.toStringWithM(exchange: Exchange?, nominal: String? = null): String = formatChange(exchange, nominal = nominal)

fun String?.formatChangeValue(exchange: Exchange?, nominal: String? = null): String =
    formatChange(exchange, nominal = nominal)

/**
 * Called with Booleans instead of an Exchange, formatChangeValue takes this path to the function
 * that takes value and hasAdd, with withSign passed as hasAdd.
 */
fun String?.formatChangeValue(addDelimiter: Boolean = false, withSign: Boolean = false): String =
    formatChangeValue(value = this, addDelimiter = addDelimiter, hasAdd = withSign)

fun String?.mToPlusOrMinusFlagBnD(exchangeType: String?, nominal: String?): String =
    formatSignedPriceByType(this, exchangeType, nominal)

fun String?.formatSignedPrice(exchange: Exchange?, price: String?): String = formatSignedPrice(this, exchange, price)

fun String?.formatSignedPriceByType(exchangeType: String?, price: String?): String =
    formatSignedPriceByType(this, exchangeType, price)

fun String?.formatPriceByExchangeType(exchangeType: String?, addDelimiter: Boolean = true): String =
    formatPriceByExchangeType(this, exchangeType, addDelimiter)

fun String?.prependSign(): String = prependSign(str = this)

fun String?.withSign(): String = prependSign(str = this)

// A sign only where the text is a number, so a name or the placeholder is shown as it is.
fun String?.positiveSignPrefix(): String =
    (if (this?.toBigDecimalOrNull() != null) positiveSign() else "") + orDefault()

// ---- percentages: the values are ratios, 0.0123 gives "+1.23%" ----

fun String?.percentFromString(showSign: Boolean = true, newScale: Int = 2): String =
    percentFromString(str = this, newScale = newScale, hasPrefix = showSign)

fun BigDecimal.percentFromDecimal(withSign: Boolean = true, newScale: Int = 2): String =
    percentFromDecimal(decimal = this, newScale = newScale, hasPrefix = withSign)

/**
 * Only showSign reaches percentFromString; withSign just supplies its default. So
 * formatPercent(withSign = false) has no sign, but formatPercent(withSign = false, showSign =
 * true) has one.
 */
fun String?.formatPercent(withSign: Boolean = true, showSign: Boolean = withSign, scale: Int = 2): String =
    percentFromString(str = this, newScale = scale, hasPrefix = showSign)

fun String?.formatDecimal(withSign: Boolean = true): String = percentFromString(str = this, hasPrefix = withSign)

fun String?.toPercentString(scale: Int = 2, showSign: Boolean = true): String =
    percentFromString(str = this, newScale = scale, hasPrefix = showSign)

fun BigDecimal.toPercentString(scale: Int = 2, showSign: Boolean = true): String =
    percentFromDecimal(decimal = this, newScale = scale, hasPrefix = showSign)

fun String?.toStringD(showSign: Boolean = true): String = percentFromString(str = this, hasPrefix = showSign)

fun String?.toDisplayPercent(showSign: Boolean = true): String = percentFromString(str = this, hasPrefix = showSign)

fun String?.formatRiseDrop(): String = percentFromString(str = this)

fun String?.formatChangeRate(): String = percentFromString(str = this)

fun String?.formatRatio(withSign: Boolean = true): String = percentFromString(str = this, hasPrefix = withSign)

/**
 * This is the only percentage alias that always passes hasPrefix false.
 */
fun String?.formatRate(): String = percentFromString(str = this, hasPrefix = false)

fun String?.mGetShowPercent(newScale: Int = 2): String = percentFromString(str = this, newScale = newScale)

/**
 * This goes to percentFromDecimal like the percentage functions and passes all three arguments
 * through unchanged.
 */
fun formatVolumeText(value: BigDecimal, newScale: Int, hasPrefix: Boolean): String =
    percentFromDecimal(value, newScale, hasPrefix)

// ---- large numbers with a unit: K/M/B, or 万/亿 in Chinese ----

fun String?.abbreviateNumber(scale: Int = 3, decimal: Int = scale): String = abbreviateNumber(numberStr = this, scale = decimal)

/**
 * Every unit alias below comes here with a scale of 2 unless given another. abbreviateNumber above
 * goes elsewhere, and its scale parameter only serves as the default for decimal, so
 * abbreviateNumber(decimal = 1) uses 1.
 */
private fun String?.withUnit(scale: Int): String {
    if (isNullOrEmpty()) return "".orDefault()
    // noFormatScale is fixed at 0 for every alias.
    return abbreviateNumberLocalized(numberStr = this, scale = scale, noFormatScale = 0)
}

fun String?.formatVolume(scale: Int = 2): String = withUnit(scale)

fun formatVolume(value: String?): String = value.withUnit(2)

fun String?.formatAmount(scale: Int = 2): String = withUnit(scale)

fun String?.abbreviateVolume(scale: Int = 2): String = withUnit(scale)

fun String?.formatCompact(minDecimals: Int = 2): String = withUnit(minDecimals)

fun String?.formatMarketCap(scale: Int = 2): String = withUnit(scale)

fun String?.formatTurnover(scale: Int = 2): String = withUnit(scale)

fun String?.formatWithUnit(scale: Int = 2): String = withUnit(scale)

fun String?.toStringSeparator(digits: Int = 2): String = withUnit(digits)

// ---- empty text: "--" ----

fun String?.textOrDefault(default: String = "--"): String = orDefault(default)

/**
 * These functions call orDefault with its own default; only textOrDefault lets the caller choose
 * the placeholder.
 */
fun String?.orDash(): String = orDefault()

fun String?.orPlaceholder(): String = orDefault()

fun String?.nullToDash(): String = orDefault()

fun String?.nullToPlaceholder(): String = orDefault()

fun String?.stringNull(): String = orDefault()

fun String?.default(): String = orDefault()

fun String?.placeholder(): String = orDefault()

fun String?.withDefault(): String = orDefault()

fun String?.emptyValue(): String = orDefault()

fun String?.orEmptyText(): String = orDefault()

fun String?.displayText(): String = orDefault()

/**
 * A distinct JVM name is needed because the displayText extension above compiles to the same
 * static displayText(String).
 */
@JvmName("displayTextOf")
fun displayText(value: String?): String = value.orDefault()

fun displayValue(value: String?): String = value.orDefault()

fun String?.toDisplayText(): String = orDefault()

/**
 * The Int overload formats through formatWithScaleOrZero instead of only replacing empty text.
 */
fun String?.toDisplayText(scale: Int): String = formatWithScaleOrZero(this, scale)

fun String?.toDisplayString(): String = orDefault()

/**
 * This has a distinct JVM name for the same signature clash as displayTextOf.
 */
@JvmName("toDisplayStringOf")
fun toDisplayString(value: String?): String = value.orDefault()

/**
 * This does no number formatting; it only applies orDefault.
 */
fun String?.formatNumber(): String = orDefault()

// ---- empty text: "" ----

fun String?.orEmpty(): String = this ?: ""

/**
 * This group turns only null into "". Empty and blank text pass through unchanged, and the
 * placeholder is never used.
 */
fun String?.nullToEmpty(): String = this ?: ""

fun String?.textOrEmpty(): String = this ?: ""

fun String?.stringOrEmpty(): String = this ?: ""

/**
 * This has a distinct JVM name for the same signature clash as displayTextOf.
 */
@JvmName("stringOrEmptyOf")
fun stringOrEmpty(value: String?): String = value ?: ""

fun String?.displayOrEmpty(): String = this ?: ""

// ---- other text ----

fun getResString(@StringRes id: Int): String = getAppString(id)

// Search results mark the matched part with tags, e.g. "<em>TSLA</em>".
fun String.cleanName(): String = replace(Regex("<[^>]*>"), "").trim()

// "C"/"P" become "Call"/"Put"; other text is shown as it is.
fun String?.formatPutOrCall(): String = when (this?.uppercase()) {
    "C", "CALL" -> "Call"
    "P", "PUT" -> "Put"
    else -> orDefault()
}

// ---- time: the server's yyyyMMddHHmmssSSS text, shown as it is, with an optional zone label ----

fun String?.reformatTimestampWithZone(outputFormat: String, zone: String): String = reformatTimestamp(outputFormat, zone)

/**
 * fmt and usTitle become reformatTimestamp's output format and zone label, and toDisplayDateTime
 * uses reformatTimestamp's own defaults.
 */
fun String?.formatDateText(fmt: String = "yyyy/MM/dd HH:mm:ss", usTitle: String = ""): String =
    reformatTimestamp(fmt, usTitle)

fun String?.toDisplayDateTime(): String = reformatTimestamp()

fun String?.formatWithScale(scale: Int): String = formatWithScale(this, scale)

fun BigDecimal.isMultipleOfLotSize(lotSize: BigDecimal?): Boolean = isMultipleOfLotSize(this, lotSize)

/**
 * This defaults to HALF_UP, unlike roundDownToLot.
 */
fun BigDecimal.roundToLotSize(lotSize: BigDecimal?, roundingMode: RoundingMode = RoundingMode.HALF_UP): BigDecimal =
    roundToLotSize(this, lotSize, roundingMode)

/**
 * This goes through the BigDecimal percentFromDecimal extension above, so the scale is always 2.
 */
fun BigDecimal.formatRatio(withSign: Boolean = true): String = percentFromDecimal(withSign = withSign)
fun String?.formatPriceForExchange(exchangeType: String?): String = formatPriceByExchangeType(this, exchangeType)
/**
 * A null BigDecimal becomes zero directly, whereas the String? overload parses its text.
 */
fun BigDecimal?.toSafeBigDecimal(): BigDecimal = this ?: BigDecimal.ZERO
