/*
 * Draws one tappable chip in the expiration list of an option chain. It compares the given
 * expiration with the state's current expiration to choose bold or regular text and the highlight
 * colors. It also checks whether a chain for this expiration is already held in
 * instrumentOptionChainMaps and, if so, shows a small dot. Tapping the chip only passes the
 * expiration to the event action; the chip does not change the state itself.
 */
package com.app.ui.ui.optionchain

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.app.net.api.quote.OptionExpirationBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.fallbackTextStyle
import com.app.ui.theme.regularTextStyle
import com.app.ui.ui.compose.clickableWithoutLight as clickableNoEffect

@Composable
fun ExpirationItem(
    data: OptionExpirationBean,
    uiState: OptionChainVM.State,
    eventAction: OptionChainVM.EventAction
) {
    // Selection is decided by equality with the state's current expiration, and both the text
    // weight and the text and border colors follow from it.
    val isSelected = data == uiState.currentExpiration.value
    val containerColor = Color.Transparent
    val textColor = colorResource(if (isSelected) AppColor.current().B() else AppColor.current().C())
    val borderColor = colorResource(if (isSelected) AppColor.current().B() else AppColor.current().s())
    // The key joins expiration and flag, so one expiration listed under two flags maps to two
    // separate entries.
    val chainKey = data.expiration + data.flag
    val hasLoadedChain = uiState.instrumentOptionChainMaps.containsKey(chainKey)

    Row(
        modifier = Modifier
            .clickableNoEffect {
                // The tap only forwards the bean, and clickableNoEffect draws no ripple.
                eventAction.selectedExpiration(data)
            }
            .height(32.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(containerColor)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (hasLoadedChain) {
                    // A 6dp square clipped with a 100dp corner radius renders as a circle; it
                    // marks a chain that has already been loaded.
                    Spacer(
                        Modifier
                            .size(6.dp)
                            .clip(RoundedCornerShape(100.dp))
                            .background(colorResource(AppColor.current().c0()))
                    )
                    // The gap is added only with the dot, so an unloaded chip's text starts at the
                    // padding.
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    text = data.formattedExpiration,
                    style = if (isSelected) boldTextStyle().copy(color = textColor)
                             else regularTextStyle().copy(color = textColor)
                )
            }

            // "W" and "Q" flags are shown as they are, any other flag in parentheses
            when {
                // A null flag leaves only the date.
                data.flag == null -> {}

                // These flags always use fallbackTextStyle, so selection changes only their color,
                // not their weight.
                data.flag == "W" || data.flag == "Q" -> {
                    Text(
                        text = data.flag ?: "",
                        style = fallbackTextStyle().copy(color = textColor)
                    )
                }

                else -> {
                    // Other flags use the same bold or regular choice as the date text.
                    Text(
                        text = "(${data.flag ?: ""})",
                        style = if (isSelected) boldTextStyle().copy(color = textColor)
                                 else regularTextStyle().copy(color = textColor)
                    )
                }
            }
        }
    }
}
