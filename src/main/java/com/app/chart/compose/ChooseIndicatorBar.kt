/*
 * Draws one 40dp row of indicator labels, split into a main group and a sub group by a thin
 * vertical line, and turns each tap into a new selection for one callback. The caller owns the
 * state: it passes in the current main choice and sub list, and every tap reports the full pair
 * back. The main side holds at most one choice, and tapping it again clears it to null. The sub
 * side toggles membership in a copied list, so several can be on at once.
 */
package com.app.chart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.chart.model.ChiefIndicator
import com.app.chart.model.ChiefIndicator.BOLL
import com.app.chart.model.ChiefIndicator.EMA
import com.app.chart.model.ChiefIndicator.MACD
import com.app.chart.model.ChiefIndicator.RSI
import com.app.chart.model.ChiefIndicator.SAR
import com.app.chart.model.ChiefIndicator.SMA
import com.app.chart.model.ChiefIndicator.VOL
import com.app.chart.model.ChiefIndicator.VWAP
import com.app.chart.model.ChiefIndicator.WMA
import com.app.chart.model.toName
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldFont
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularFont
import com.app.ui.ui.compose.singleTap

/**
 * showMainIndicators switches between the five-label scrollable main group and a lone VWAP label.
 * Apart from scroll positions nothing is remembered here, so highlights change only when the
 * caller recomposes with new arguments.
 */
@Composable
fun ChooseIndicatorBar(
    showMainIndicators: Boolean,
    selectMain: ChiefIndicator?,
    selectSub: List<ChiefIndicator>,
    chooseMainIndicator: (ChiefIndicator?, List<ChiefIndicator>) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {

        if (showMainIndicators) {
            // Weight 2 against the sub group's weight 1 gives this group two thirds of the width
            // left after the divider and spacing. Labels that overflow scroll sideways.
            Row(
                modifier = Modifier
                    .weight(2F)
                    .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Tapping the selected label sends null, so SMA toggles off. Tapping it while
                // another is chosen replaces that one, e.g. selectMain = EMA becomes SMA.
                // selectSub passes through unchanged, and the four labels below follow the same
                // pattern.
                IndicatorLabel(SMA, selectMain == SMA, Modifier.singleTap {
                    if (selectMain == SMA) chooseMainIndicator(null, selectSub)
                    else chooseMainIndicator(
                        SMA,
                        selectSub
                    )
                })
                IndicatorLabel(EMA, selectMain == EMA, Modifier.singleTap {
                    if (selectMain == EMA) chooseMainIndicator(null, selectSub)
                    else chooseMainIndicator(
                        EMA,
                        selectSub
                    )
                })
                IndicatorLabel(WMA, selectMain == WMA, Modifier.singleTap {
                    if (selectMain == WMA) chooseMainIndicator(null, selectSub)
                    else chooseMainIndicator(
                        WMA,
                        selectSub
                    )
                })
                IndicatorLabel(SAR, selectMain == SAR, Modifier.singleTap {
                    if (selectMain == SAR) chooseMainIndicator(null, selectSub)
                    else chooseMainIndicator(
                        SAR,
                        selectSub
                    )
                })
                IndicatorLabel(BOLL, selectMain == BOLL, Modifier.singleTap {
                    if (selectMain == BOLL) chooseMainIndicator(null, selectSub)
                    else chooseMainIndicator(
                        BOLL,
                        selectSub
                    )
                })
            }
        } else {
            // VWAP has no weight here, so it takes only its text width and the sub group's weight
            // gives that group the rest of the row.
            IndicatorLabel(VWAP, selectMain == VWAP, Modifier.singleTap {
                if (selectMain == VWAP) chooseMainIndicator(null, selectSub)
                else chooseMainIndicator(
                    VWAP,
                    selectSub
                )
            })
        }

        // A 1dp by 20dp line in the theme's divider colour separates main from sub choices.
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(20.dp)
                .background(colorResource(AppColor.current.dividerColorRes))
        )


        Row(
            modifier = Modifier
                .weight(1F)
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            IndicatorLabel(VOL, selectSub.contains(VOL), Modifier.singleTap {
                // Works on a copy, so the caller's list is not changed in place. Example:
                // selectSub = [RSI] gives [RSI, VOL], and a second VOL tap gives [RSI]. New items
                // are appended, so the list keeps tap order.
                val newSelectedSub: MutableList<ChiefIndicator> = selectSub.toMutableList()
                // contains is checked on the original list, and remove drops only the first VOL.
                // An input holding VOL twice therefore still holds one after the tap.
                if (selectSub.contains(VOL)) newSelectedSub.remove(VOL)
                else newSelectedSub.add(VOL)
                chooseMainIndicator(selectMain, newSelectedSub)
            })
            IndicatorLabel(RSI, selectSub.contains(RSI), Modifier.singleTap {

                val newSelectedSub: MutableList<ChiefIndicator> = selectSub.toMutableList()
                if (selectSub.contains(RSI)) newSelectedSub.remove(RSI)
                else newSelectedSub.add(RSI)
                chooseMainIndicator(selectMain, newSelectedSub)
            })
            IndicatorLabel(MACD, selectSub.contains(MACD), Modifier.clickable {
                toggleMacd(chooseMainIndicator, selectMain, selectSub)
            })
        }

    }
}

/**
 * Runs the same toggle as VOL and RSI for MACD: it copies selectSub, removes or appends MACD, and
 * reports the result with the main choice unchanged.
 */
private fun toggleMacd(
    chooseMainIndicator: (ChiefIndicator?, List<ChiefIndicator>) -> Unit,
    selectMain: ChiefIndicator?,
    selectSub: List<ChiefIndicator>

) {
    val newSelectedSub = selectSub.toMutableList()
    if (selectSub.contains(MACD)) newSelectedSub.remove(MACD)
    else newSelectedSub.add(MACD)
    chooseMainIndicator(selectMain, newSelectedSub)

}

/**
 * Shows one indicator's name. The selected flag switches both the theme colour and bold versus
 * regular font, and the modifier carries the bar's tap handler.
 */
@Composable
fun IndicatorLabel(indicator: ChiefIndicator, selected: Boolean, modifier: Modifier = Modifier) {
    val color = if (selected)
        AppColor.current.selectedColorRes
    else
        AppColor.current.unselectedColorRes

    Text(
        text = indicator.toName(),
        modifier = modifier,
        color = colorResource(color),
        style = if (selected) boldFont() else regularFont()

    )

}
