/*
 * Builds a settings panel of four quote-display choices, each a title over a pair of tappable
 * preview cards. In each section, a boolean read from AppSetting decides which card gets the
 * selected border. One card is outlined when the value is true and the other when it is false, so
 * exactly one card of each pair is highlighted. Taps go to handler objects built with the argument
 * 200. This composable never writes a setting itself, so a highlight moves only when the value
 * exposed by AppSetting changes.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.showNameCodeBean
import com.app.ui.AppSetting
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.watch.ExchangeNameItem

/**
 * Declared on ColumnScope so it can only be called inside a Column. That parent stacks the four
 * sibling section Columns below in the order of their title strings.
 */
@Composable
fun ColumnScope.layoutQuoteSettingRows(){
    // Every section repeats one layout: a 24dp gap, a 14sp title, a 10dp gap, then a 72dp row of
    // two cards. The identical spacing keeps the sections evenly lined up.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The gap sits inside the section rather than after it, so the first section also starts
        // 24dp below whatever the caller placed above.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            stringResource(R.string.user_market_name_symbol_show),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                color = colorResource(AppColor.current().titleText()),
                lineHeight = 20.sp,
            ),
        )
        // Read once here and shared by both cards below, so their border conditions are exact
        // negations and this single value decides which one is outlined.
        val nameOrder = AppSetting.nameOrder
        Spacer(modifier = Modifier.height(10.dp))
        // 每行两个的卡片布局
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Modifier order matters here. Clickable comes before padding, so a tap anywhere on
            // the card, padding included, is caught. Border precedes background, so the outline is
            // painted over the card fill. Padding comes last and insets only the preview. With
            // indication null, no ripple appears on tap. weight(1f) on both cards splits the width
            // left after the 8dp spacer evenly: in a 360dp row each card is (360 − 8) / 2 = 176dp.
            Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = LockSettingDisabledClick(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (!nameOrder.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(horizontal = 12.dp)
            ) {
                // Both cards pass the same bean and showDelay = false, so the only difference
                // between the two previews is the nameOrder flag. This card shows the false
                // variant, matching its !nameOrder.value border test.
                ExchangeNameItem(
                    bean = showNameCodeBean,
                    showDelay = false,
                    nameOrder = false
                )
            }
            // Fixed 8dp gutter between the cards; it is subtracted before the two weights share
            // the remaining width.
            Spacer(modifier = Modifier.width(8.dp))
            // Mirror of the left card, with the border test not negated. For example,
            // nameOrder.value = true outlines this card and leaves the left card's border
            // Color.Transparent; false does the opposite.
            Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = QuoteSettingClickHandler(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (nameOrder.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(horizontal = 12.dp)
            ) {
                ExchangeNameItem(
                    bean = showNameCodeBean,
                    showDelay = false,
                    nameOrder = true
                )
            }
        }
    }
    // Same card-pair pattern as the section above, driven by a different setting and preview.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            stringResource(R.string.user_market_rise_fall_color),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                color = colorResource(AppColor.current().titleText()),
                lineHeight = 20.sp,
            ),
        )
        // One read shared by both cards, as with nameOrder. Here, though, a true value highlights
        // the left card rather than the right one.
        val stockColor = AppSetting.stockColor
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Outlined when stockColor.value is true, and it previews the rising state via
            // RiseFallIndicator(isRising = true).
            Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, 
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = QuoteSettingEnabledClick(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (stockColor.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(horizontal = 12.dp)
            ) {
                RiseFallIndicator(isRising = true)
            }
            Spacer(modifier = Modifier.width(8.dp))
            Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, 
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = QuoteSettingDisabledClick(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (!stockColor.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(horizontal = 12.dp)
            ) {
                // Outlined when stockColor.value is false, so this card's falling preview pairs
                // with the false value.
                RiseFallIndicator(isRising = false)
            }
        }
    }
    // Third section; again a true value outlines the left card and false the right.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            stringResource(R.string.user_market_quote_flash),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                color = colorResource(AppColor.current().titleText()),
                lineHeight = 20.sp,
            ),
        )
        // priceFlicker.value = true outlines the card showing MarketStatusBanner(isOpen = true),
        // and false outlines the isOpen = false card.
        val priceFlicker = AppSetting.priceFlicker
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // These two cards pad only the start edge by 12dp. The banner preview can therefore
            // extend to the card's end border, unlike the other sections, which pad both sides.
            Row (
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = OtherSettingEnabledClick(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (priceFlicker.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(start = 12.dp)
            ) {
                MarketStatusBanner(isOpen = true)
            }
            // Same 8dp gutter as the other sections, so the cards in all four rows keep equal
            // widths.
            Spacer(modifier = Modifier.width(8.dp))
            Row (
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = OtherSettingDisabledClick(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (!priceFlicker.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(start = 12.dp)
            ) {
                // Outlined when priceFlicker.value is false, mirroring the left card's condition.
                MarketStatusBanner(isOpen = false)
            }
        }
    }
    // Last section, following the true-left, false-right rule of the two sections before it.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            stringResource(R.string.user_market_us_pre_after_market),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                color = colorResource(AppColor.current().titleText()),
                lineHeight = 20.sp,
            ),
        )
        // usBeforeAfter selects the outlined card. With true, the left card gets selectedBorder
        // and the right gets Color.Transparent.
        val usBeforeAfter = AppSetting.usBeforeAfter
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Taps on this card go to a handler built with 200, like every card in this panel. The
            // handler, not this layout, is what would change usBeforeAfter.
            Row (
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = ThirdSettingEnabledClick(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (usBeforeAfter.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(horizontal = 12.dp)
            ) {
                // Preview for the true state; isOpen picks which QuoteChangeRow variant is drawn.
                QuoteChangeRow(isOpen = true)
            }
            Spacer(modifier = Modifier.width(8.dp))
            Row (
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable(interactionSource = null, indication = null, onClick = ThirdSettingDisabledClick(200))
                    .weight(1f)
                    .fillMaxHeight()
                    .border(width = 1.dp, color = if (!usBeforeAfter.value) colorResource(AppColor.current().selectedBorder()) else Color.Transparent, shape = RoundedCornerShape(8.dp))
                    .background(color = colorResource(AppColor.current().cardBackground()), shape = RoundedCornerShape(8.dp) )
                    .padding(horizontal = 12.dp)
            ) {
                // Preview for the false state. Its card is the one outlined when
                // usBeforeAfter.value is false.
                QuoteChangeRow(isOpen = false)
            }
        }
    }
}
