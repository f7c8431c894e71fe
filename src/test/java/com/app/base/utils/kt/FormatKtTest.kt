/*
 * Runs the string and BigDecimal format extensions on fixed inputs and compares their output with
 * exact expected text. A null or empty input gives "--". Decimals come from the exchange, or from
 * the nominal for changes. StockColor.trendSign flips with the colour setting held in Compose
 * state.
 */
package com.app.base.utils.kt

import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange
import com.app.ui.StockColor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.math.BigDecimal
import java.util.Locale

/** The price, change, percentage, quantity and rise/fall colour rules that the quote and order screens show. */
class FormatKtTest {

    @Before
    fun locale() {
        // Fixes the default locale so grouping uses "," and decimals use ".", whatever the
        // machine's locale.
        Locale.setDefault(Locale.US)
    }

    @Test
    fun priceDecimalsFollowTheExchange() {
        // HK prices get three decimals, so 1234.5 is padded to 1,234.500.
        assertEquals("1,234.500", "1234.5".formatPrice(Exchange.HK))
        assertEquals("123.457", "123.4567".formatPrice(Exchange.US))
        // A US price below 1 keeps four decimals, so 0.12346 becomes 0.1235, while 123.4567 keeps
        // three.
        assertEquals("0.1235", "0.12346".formatPrice(Exchange.US))
        // US options use two decimals.
        assertEquals("2.35", "2.346".formatPrice(Exchange.USOption))
        // The exchange may also be given as its code string.
        assertEquals("12.500", "12.5".formatPrice("HK"))
        assertEquals("--", null.formatPrice(Exchange.HK))
    }

    @Test
    fun changeIsSignedAtThePriceScale() {
        // A positive change gets "+" unless the second argument is false; a nominal of 10 gives HK
        // three decimals.
        assertEquals("+1.234", "1.234".formatChange(Exchange.HK, nominal = "10"))
        assertEquals("1.234", "1.234".formatChange(Exchange.HK, false, nominal = "10"))
        // A nominal of 0.8 gives four decimals here, so -0.5 becomes -0.5000.
        assertEquals("-0.5000", "-0.5".formatChange(Exchange.US, nominal = "0.8"))
        // Zero counts as non-negative and gets the "+".
        assertEquals("+0.000", "0".formatChange(Exchange.HK, nominal = "10"))
        assertEquals("--", "".formatChange(Exchange.HK))
    }

    @Test
    fun percentagesAreRatios() {
        // The input is a ratio: 0.0123 times 100 gives 1.23, with two decimals and "%".
        assertEquals("+1.23%", "0.0123".formatPercent())
        assertEquals("1.23%", "0.0123".formatPercent(withSign = false))
        // showSign and withSign both drop the sign.
        assertEquals("1.23%", "0.0123".formatPercent(showSign = false))
        assertEquals("-5.00%", "-0.05".formatRiseDrop())
        assertEquals("--", null.formatPercent())
        // 0.125 at scale 2 without a sign gives 12.50%.
        assertEquals("12.50%", BigDecimal("0.125").toPercentString(2, false))
    }

    @Test
    fun quantities() {
        // maxScale caps the decimals and minScale pads them: 1234.5 stays at one decimal, while
        // 0.1 with both at 4 becomes 0.1000.
        assertEquals("1,234.5", "1234.5".formatQuantity(maxScale = 2, minScale = 0))
        assertEquals("0.1000", "0.1".formatQuantity(maxScale = 4, minScale = 4))
        assertEquals("1,000", "1000".formatQuantity())
        assertEquals("1.23", "1.2300".trimTrailingZeros())
        // The dot goes too once only zeros follow it.
        assertEquals("100", "100.00".trimTrailingZeros())
        assertEquals("100", "100".trimTrailingZeros())
        // Rounds down to a whole lot: 250 with a lot of 100 gives 200.
        assertEquals(BigDecimal("200"), BigDecimal("250").roundDownToLot(BigDecimal("100")))
        // With no lot size the value is unchanged.
        assertEquals(BigDecimal("250"), BigDecimal("250").roundDownToLot(null))
    }

    @Test
    fun emptyText() {
        assertEquals("--", null.orDash())
        assertEquals("", null.nullToEmpty())
        assertEquals("+1.5", "1.5".positiveSignPrefix())
        // Only numbers get the "+"; text such as a currency code passes through.
        assertEquals("HKD", "HKD".positiveSignPrefix())
        assertEquals("--", "".positiveSignPrefix())
        // "C" maps to "Call"; any other text passes through unchanged.
        assertEquals("Call", "C".formatPutOrCall())
        assertEquals("12.3", "12.3".formatPutOrCall())
    }

    @Test
    fun riseAndFallColoursFollowTheStockColourSetting() {
        val greenRises = mutableStateOf(true)
        // With the setting true, the sign follows the value: 1 for a rise, -1 for a fall, 0 for no
        // change.
        assertEquals(1, StockColor.trendSign(BigDecimal("0.3"), greenRises))
        assertEquals(-1, StockColor.trendSign(BigDecimal("-0.3"), greenRises))
        assertEquals(0, StockColor.trendSign(BigDecimal.ZERO, greenRises))
        // Turning the setting off swaps the sign for rises and falls.
        greenRises.value = false
        assertEquals(-1, StockColor.trendSign(BigDecimal("0.3"), greenRises))
        assertEquals(1, StockColor.trendSign(BigDecimal("-0.3"), greenRises))
    }
}
