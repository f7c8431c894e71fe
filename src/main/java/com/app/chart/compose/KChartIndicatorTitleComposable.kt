/*
 * Renders the title rows shown above chart indicator panes. Each public composable picks a title
 * and a list of colored value labels for one kind of pane, then hands them to one shared row
 * layout. With isNull set, labels come from the fixed parameter and color lists in
 * KChartIndicatorConfig, with "-" in place of values. Otherwise they are read from the given
 * KLineEntry and formatted to priceDecimalPlaces through formatValue. The title and the label
 * strip use the same debounced click handler, which reads and writes the imported lastClickTime,
 * so taps on either area share one 200 ms window.
 */
package com.app.chart.compose

import line.DataEntry
import chart.data.KLineEntry
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.app.base.utils.kt.abbreviateNumber
import com.app.chart.model.ChiefIndicator
import com.app.chart.model.toName
import com.app.chart.set.KChartIndicatorConfig
import com.app.chart.util.formatFixedDecimals
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.appTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.lastClickTime
import com.github.jalvitra.klinechart.utils.ColorConfig

/**
 * Lays out three parts: a title, a label strip that takes the remaining width through weight(1f)
 * and scrolls sideways when labels overflow, and an optional trailing slot. For example, with
 * lastClickTime at 1000, a tap at 1150 gives 950 < 1000 and is dropped, while a tap at 1200 gives
 * 1000 and fires. lastClickTime is updated even when onTitleClick is null, so such a tap still
 * starts the window.
 */
@Composable
private fun IndicatorTitleRow(
    modifier: Modifier = Modifier,
    title: String,
    onTitleClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit = {},
    trailing: @Composable (RowScope.() -> Unit)? = null,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    // ignore clicks within 200 ms of the previous one
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - 200 >= lastClickTime) {
                        onTitleClick?.invoke()
                        lastClickTime = currentTime
                    }
                }
            ),
            color = colorResource(AppColor.current.textPrimary),
            style = appTextStyle()
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 8.dp)
                .horizontalScroll(rememberScrollState())
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        // ignore clicks within 200 ms of the previous one
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - 200 >= lastClickTime) {
                            onTitleClick?.invoke()
                            lastClickTime = currentTime
                        }
                    }
                ),
            verticalAlignment = Alignment.Top
        ) {
            content()
        }
        // Runs in the outer Row's scope, so trailing content follows the strip and can use
        // RowScope modifiers; when it is null, nothing follows the strip.
        trailing?.invoke(this)
    }
}

/**
 * With isNull, the title is only the indicator's name. Otherwise the entry's own title wins,
 * falling back to the indicator name and then to an empty string.
 */
@Composable
fun KLineIndicatorTitle(
    modifier: Modifier = Modifier,
    indicator: ChiefIndicator?,
    kLineEntity: KLineEntry?,
    priceDecimalPlaces: Int = 3,
    isNull: Boolean = false,
    onTitleClick: (() -> Unit)? = null,
    trailing: @Composable (RowScope.() -> Unit)? = null,
) {
    IndicatorTitleRow(
        modifier = modifier,
        title = if (isNull) {
            indicator?.toName() ?: ""
        } else {
            kLineEntity?.title ?: indicator?.toName() ?: ""
        },
        onTitleClick = onTitleClick,
        content = {
            if (isNull) {
                // Assumes macdParams and macdColors each hold at least three items; fewer would
                // throw IndexOutOfBoundsException.
                repeat(3) { index ->
                    Text(
                        text = "${KChartIndicatorConfig.macdParams[index]}: -",
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color(KChartIndicatorConfig.macdColors[index].toInt()),
                        style = appTextStyle()
                    )
                }
            } else {
                // A null entry gives null here, so forEach is skipped and the strip stays empty.
                kLineEntity?.let {
                    buildMacdTexts(it, priceDecimalPlaces)
                }?.forEach { label ->
                    Text(
                        text = label.text,
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color(label.color),
                        style = appTextStyle()
                    )
                }
            }
        },
        trailing = trailing
    )
}

/**
 * Handles BOLL, SAR and the three moving-average kinds. Any other indicator, or null, gives an
 * empty title, shown as "N/A", with no labels.
 */
@Composable
fun ChiefIndicatorTitle(
    modifier: Modifier = Modifier,
    indicator: ChiefIndicator?,
    priceDecimalPlaces: Int = 3,
    kLineEntity: KLineEntry?,
    isNull: Boolean = false,
    onTitleClick: (() -> Unit)? = null,
    trailing: @Composable (RowScope.() -> Unit)? = null,
) {
    if (isNull) {
        val (title, labels) = when (indicator) {
            // Placeholders index bollColors 0 to 2 in the fixed order MID, UPPER, LOWER.
            ChiefIndicator.BOLL -> indicator.toName() to (0..2).map {
                val label = when (it) {
                    0 -> "MID"
                    1 -> "UPPER"
                    2 -> "LOWER"
                    else -> ""
                }
                IndicatorText("$label: -", KChartIndicatorConfig.bollColors[it].toInt())
            }

            ChiefIndicator.SAR -> indicator.toName() to listOf(
                IndicatorText("-", KChartIndicatorConfig.sarColors[0].toInt())
            )

            // Gives one "param: -" label per maParams item, colored by the maColors item at the
            // same index.
            ChiefIndicator.SMA, ChiefIndicator.EMA, ChiefIndicator.WMA -> {
                indicator.toName() to buildIndicatorTexts(
                    KChartIndicatorConfig.maParams,
                    KChartIndicatorConfig.maColors
                )
            }

            else -> "" to emptyList()
        }
        IndicatorTitleRow(
            modifier = modifier,
            title = title.ifEmpty { "N/A" },
            onTitleClick = onTitleClick,
            content = {
                labels.forEach { label ->
                    Text(
                        text = label.text,
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color(label.color),
                        style = appTextStyle()
                    )
                }
            },
            trailing = trailing
        )
    } else {
        val (title, labels) = when (indicator) {
            // The index is the position in the full bollLines list, taken before invisible entries
            // are dropped, so hiding MID still labels the next two UPPER and LOWER. A fourth entry
            // would get an empty label and show as ": value". A null entry or null bollLines
            // leaves labels null while the title stays the indicator name.
            ChiefIndicator.BOLL -> indicator.toName() to kLineEntity?.bollLines
                ?.mapIndexedNotNull { index, entry ->
                    if (!entry.visible) return@mapIndexedNotNull null
                    val label = when (index) {
                        0 -> "MID"
                        1 -> "UPPER"
                        2 -> "LOWER"
                        else -> ""
                    }
                    // parseColor throws IllegalArgumentException if entry.color is not a color
                    // string Android accepts, such as "#RRGGBB".
                    IndicatorText(
                        "$label: ${formatValue(entry.value, priceDecimalPlaces)}",
                        AndroidColor.parseColor(entry.color)
                    )
                }

            ChiefIndicator.SAR -> {
                // Without a sarEntry the title becomes empty, so the row shows "N/A" with no
                // value.
                kLineEntity?.sarEntry?.let { sar ->
                    indicator.toName() to listOf(
                        IndicatorText(
                            formatValue(sar.value, priceDecimalPlaces),
                            AndroidColor.parseColor(sar.color)
                        )
                    )
                } ?: ("" to emptyList())
            }

            // visibleLineTexts returns null for a null entry or list; the nullable labels handling
            // in the row below allows that.
            ChiefIndicator.SMA -> indicator.toName() to kLineEntity?.smaLines?.visibleLineTexts(
                priceDecimalPlaces
            )

            ChiefIndicator.EMA -> indicator.toName() to kLineEntity?.emaLines?.visibleLineTexts(
                priceDecimalPlaces
            )

            ChiefIndicator.WMA -> indicator.toName() to kLineEntity?.wmaLines?.visibleLineTexts(
                priceDecimalPlaces
            )

            else -> "" to emptyList()
        }
        IndicatorTitleRow(
            modifier = modifier,
            title = title.ifEmpty { "N/A" },
            onTitleClick = onTitleClick,
            content = {
                labels?.forEach { label ->
                    Text(
                        text = label.text,
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color(label.color),
                        style = appTextStyle()
                    )
                }
            },
            trailing = trailing
        )
    }
}

/**
 * Unlike KLineIndicatorTitle, the title never comes from the entry. The placeholders assume
 * rsiParams and rsiColors hold at least three items.
 */
@Composable
fun MainIndicatorTitle(
    modifier: Modifier = Modifier,
    indicator: ChiefIndicator?,
    kLineEntity: KLineEntry?,
    priceDecimalPlaces: Int = 3,
    isNull: Boolean = false,
    onTitleClick: (() -> Unit)? = null,
    trailing: @Composable (RowScope.() -> Unit)? = null,
) {
    IndicatorTitleRow(
        modifier = modifier,
        title = indicator?.toName() ?: "",
        onTitleClick = onTitleClick,
        content = {
            if (isNull) {
                repeat(3) { index ->
                    Text(
                        text = "${KChartIndicatorConfig.rsiParams[index]}: -",
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color(KChartIndicatorConfig.rsiColors[index].toInt()),
                        style = appTextStyle()
                    )
                }
            } else {
                // visibleLineTexts extends a nullable list. So a null entry reaches it as null, it
                // returns null, and forEach is skipped.
                kLineEntity?.extraLines.visibleLineTexts(priceDecimalPlaces)?.forEach { label ->
                    Text(
                        text = label.text,
                        modifier = Modifier.padding(end = 8.dp),
                        color = Color(label.color),
                        style = appTextStyle()
                    )
                }
            }
        },
        trailing = trailing
    )
}

/**
 * Shows one volume value abbreviated to two decimals. When isNull is false and the entry is null,
 * the strip stays empty.
 */
@Composable
fun VolumeIndicatorTitle(
    modifier: Modifier = Modifier,
    indicator: ChiefIndicator?,
    kLineEntity: KLineEntry?,
    isNull: Boolean = false,
    onTitleClick: (() -> Unit)? = null,
    trailing: @Composable (RowScope.() -> Unit)? = null
) {
    IndicatorTitleRow(
        modifier = modifier,
        title = indicator?.toName() ?: "",
        onTitleClick = onTitleClick,
        content = {
            if (isNull) {
                Text(
                    text = "-",
                    modifier = Modifier.padding(end = 8.dp),
                    color = colorResource(AppColor.current.textPrimary),
                    style = appTextStyle()
                )
            } else if (kLineEntity != null) {
                // Colored by candle direction. Any close >= open, including a flat candle with
                // open 10.0 and close 10.0, takes the color for "1"; otherwise it takes the color
                // for "-1".
                Text(
                    text = kLineEntity.volume.toString().abbreviateNumber(decimal = 2),
                    modifier = Modifier.padding(end = 8.dp),
                    color = if (kLineEntity.getCloseDouble() >= kLineEntity.getOpenDouble()) {
                        StockColor.colorForValue("1")
                    } else {
                        StockColor.colorForValue("-1")
                    },
                    style = appTextStyle()
                )
            }
        },
        trailing = trailing
    )
}

/**
 * Builds three labels in fixed order: MACD from the entry's maxVolume, DIF from minPrice and DEA
 * from maxPrice. Only the MACD color depends on sign: 0.25 takes the rise color, while 0 or -0.25
 * takes the fall color. A zero MACD also formats as "-".
 */
private fun buildMacdTexts(
    kLineEntity: KLineEntry,
    priceDecimalPlaces: Int,
): List<IndicatorText> {
    // Colors come from the shared ColorConfig instance at call time, so MACD labels follow whatever that
    // instance holds when the row recomposes.
    val increasingColor = ColorConfig.getInstance().getRiseColor()
    val defaultBarColor = ColorConfig.getInstance().getFallColor()
    return listOf(
        IndicatorText("MACD: ${formatValue(kLineEntity.maxVolume, priceDecimalPlaces)}", if (kLineEntity.maxVolume > 0f) increasingColor else defaultBarColor),
        IndicatorText("DIF: ${formatValue(kLineEntity.minPrice, priceDecimalPlaces)}", ColorConfig.getInstance().getOrangeBrown()),
        IndicatorText("DEA: ${formatValue(kLineEntity.maxPrice, priceDecimalPlaces)}", ColorConfig.getInstance().getBlueDeep())
    )
}

/**
 * Requires colors to be at least as long as value, and extra colors are ignored; an empty value
 * list gives an empty result.
 */
private fun buildIndicatorTexts(value: List<String>, colors: List<Number>): List<IndicatorText> {
    val buildValues = mutableListOf<IndicatorText>()
    for (i in value.indices) {
        buildValues.add(IndicatorText("${value[i]}: -", colors[i].toInt()))
    }
    return buildValues
}

/**
 * Keeps only visible entries, in list order, and labels each with its name and formatted value. A
 * null receiver returns null, not an empty list.
 */
private fun List<DataEntry>?.visibleLineTexts(priceDecimalPlaces: Int): List<IndicatorText>? {
    return this?.filter { it.visible }
        ?.map { entry ->
            IndicatorText(
                "${entry.name}: ${formatValue(entry.value, priceDecimalPlaces)}",
                AndroidColor.parseColor(entry.color)
            )
        }
}

// NaN, zero and values that fail to format are shown as "-"
private fun formatValue(value: Number?, decimal: Int): String {
    // value is typed Number?, so these comparisons use equals, under which a boxed Double NaN
    // matches Double.NaN and a boxed Float NaN matches Float.NaN. The zero test runs on the Float
    // conversion, so a Double as small as 1e-50 rounds to 0f and also shows "-". A null value
    // passes all three tests and reaches the try.
    if (value != Double.NaN && value != Float.NaN && value?.toFloat() != 0f) {
        return try {
            // For null, !! throws NullPointerException, which the catch turns into "-"; any
            // exception from formatFixedDecimals likewise becomes "-".
            value!!.formatFixedDecimals(decimal)
        } catch (e: Exception) {
            "-"
        }
    }
    return "-"
}
