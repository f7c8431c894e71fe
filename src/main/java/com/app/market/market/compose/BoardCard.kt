/*
 * Draws one sector card: a row whose background colour is picked by changeColor from the sector's
 * change value, with the sector name and change on the left and the first listed symbol's name and
 * change on the right, split by a thin divider. Each side is a separate tap target that calls its
 * own navigation callback. Both tap targets read and write the shared lastClickTime, so a tap on
 * either side within 200 ms of an accepted tap on the other is also dropped. The right side's
 * stock name is filled in asynchronously from the local database.
 */
package com.app.market.market.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.parseBigDecimal
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Stock
import com.app.net.api.quote.SectorItem
import com.app.ui.AppSetting
import com.app.ui.theme.AppColor
import com.app.ui.theme.getDarkGreen
import com.app.ui.theme.getGreen
import com.app.ui.theme.getLightGreen
import com.app.ui.theme.getTeal
import com.app.ui.theme.getMaroon
import com.app.ui.theme.getRed
import com.app.ui.theme.getCoral
import com.app.ui.theme.getPink
import com.app.ui.theme.getDimWhite
import com.app.ui.theme.colorResource
import com.app.ui.theme.BodyPrimary
import com.app.ui.theme.themeTextStyle
import com.app.ui.ui.compose.lastClickTime

import java.math.BigDecimal

/**
 * Shows the sector card; toSectorDetails is called from the left column and toSectorDetail from
 * the right column.
 */
@Composable
fun BoardCard(
    data: SectorItem,
    toSectorDetails: () -> Unit,
    toSectorDetail: () -> Unit,
){
    // Min intrinsic height makes the row as tall as its taller column, which lets the divider's
    // fillMaxHeight stretch to that height rather than to the whole screen.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .background(
                color = changeColor(data.changePer.parseBigDecimal()),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(2.2f)
                .clickable(interactionSource = MutableInteractionSource(),
                    indication = null) {
                    // Ignore taps within 200 ms of the last accepted click
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        toSectorDetails()
                        lastClickTime = currentTimeMillis
                    }
                },
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = data.name,
                style = themeTextStyle(BodyPrimary).copy(color = AppColor.current().getDimWhite()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(Modifier.height(4.dp))

            // A missing or empty change is shown with orDefault instead of formatDecimal.
            Text(
                text = if (!data.changePer.isNullOrEmpty()) {
                    data.changePer.formatDecimal(2)
                } else {
                    data.changePer.orDefault()
                },
                style = themeTextStyle(BodyPrimary).copy(color = AppColor.current().getDimWhite())
            )

        }

        Spacer(Modifier.width(12.dp))
        // Padding comes before background, so the divider line stops 6 dp short of the top and
        // bottom of the row.
        Spacer(
            Modifier
                .padding(vertical = 6.dp)
                .background(colorResource(AppColor.current().getLine()))
                .width(1.dp)
                .fillMaxHeight())

        Spacer(Modifier.width(12.dp))

        Column(
            modifier = Modifier
                .weight(1.2f)
                .clickable(interactionSource = MutableInteractionSource(),
                    indication = null) {
                    // Ignore taps within 200 ms of the last accepted click
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        toSectorDetail()
                        lastClickTime = currentTimeMillis
                    }
                },
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End
        ) {

            // With no symbols the right column stays empty, but it still takes its weight and
            // remains clickable.
            if (data.symbolDetails.isNotEmpty()){
                // Stock starts null, so the name shows the orDefault text until the effect below
                // stores a result; the state is not keyed, so a new symbol keeps the old name
                // until its own result arrives.
                var stock: Stock? by remember { mutableStateOf(null) }
                val symbolDetails = data.symbolDetails.getOrNull(0)
                // Keyed on the first symbol, so the database call reruns only when that element
                // changes, and assigning stock recomposes the text.
                LaunchedEffect(symbolDetails) {
                    if (symbolDetails != null) {
                        val stockDao = ChiefDateBase.getDatabase().stockDao
                        stock = stockDao.deleteStock(
                            symbolDetails.symbolCode,
                            symbolDetails.exchange.type
                        )
                    }
                }
                Text(
                    text = stock?.showStockName.orDefault(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = themeTextStyle(BodyPrimary).copy(color = AppColor.current().getDimWhite())
                )

                Spacer(Modifier.height(4.dp))

                val symbolItem = data.symbolDetails.getOrNull(0)
                Text(
                    text = symbolItem?.changePercent?.formatDecimal(2).orDefault(),
                    style = themeTextStyle(BodyPrimary).copy(color = AppColor.current().getDimWhite())
                )
            }
        }

    }
}

/**
 * Maps a change value to a colour in eight bands, with ±0.01, ±0.02 and ±0.03 as the band edges,
 * each edge belonging to the band nearer zero; for example -0.025 falls in the second branch and
 * -0.03 in the first.
 */
@Composable
fun changeColor(decimal: BigDecimal): Color {
    // When this setting is true rises use the green and teal shades and falls the red and pink
    // ones; when false the two sets are swapped, so 0.025 gives green or red.
    val isUp = AppSetting.stockColor.value
    return when {
        decimal <= "-0.03".toBigDecimal() -> if (isUp) getMaroon() else getDarkGreen()
        decimal <= "-0.02".toBigDecimal() && decimal> "-0.03".toBigDecimal()-> if (isUp) getRed() else getGreen()
        decimal <= "-0.01".toBigDecimal() && decimal> "-0.02".toBigDecimal() -> if (isUp) getCoral() else getLightGreen()
        decimal<"0".toBigDecimal() && decimal> "-0.01".toBigDecimal()-> if (isUp) getPink() else getTeal()
        // compareTo is used because BigDecimal equals also compares scale, so 0.00 would not equal
        // 0; an exact zero gets the theme text colour instead of a shade.
        decimal.compareTo("0".toBigDecimal()) == 0 -> colorResource(AppColor.current().getText())
        // Branches run in order, so values here are already known to be above zero.
        decimal <= "0.01".toBigDecimal() && decimal>"0".toBigDecimal()-> if (isUp) getTeal() else getPink()
        decimal <= "0.02".toBigDecimal() && decimal>"0.01".toBigDecimal() -> if (isUp) getLightGreen() else getCoral()
        decimal <= "0.03".toBigDecimal() && decimal> "0.02".toBigDecimal() -> if (isUp) getGreen() else getRed()
        else -> if (isUp) getDarkGreen() else getMaroon()
    }
}
