/*
 * Renders the price header of a trade screen from a MarketDataState. MarketDataContent reads the
 * price, trade and market beans from the state's uiState and passes them to the private PriceItem.
 * PriceItem shows the current price and its description, colored by rise or fall, then two markers
 * keyed by exchange and symbol, and an expand/collapse toggle. Both tap handlers read and update
 * the same lastClickTime, so a tap on either control that comes within 200 ms of the last accepted
 * tap is ignored. The toggle flips the caller's isExpand state, which also drives its own label
 * and arrow.
 */
package com.app.trade.trade.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.bean.PriceBean
import com.app.trade.bean.TradeBean
import com.app.trade.trade.state.MarketDataState
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.labelFont
import com.app.ui.theme.numberFont
import com.app.ui.theme.regularFont
import com.app.ui.theme.textStyle
import com.app.ui.ui.DelayUI
import com.app.ui.ui.StockDarkUI
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime
import java.math.BigDecimal

/**
 * When eventAction or its selectPrice is null, nothing is drawn at all, not even the expand
 * toggle. A null symbol is passed on as an empty string.
 */
@Composable
fun MarketDataContent(selectStockState: MarketDataState, isExpand: MutableState<Boolean>){
    val priceBean = selectStockState.uiState.priceState.value
    val tradeBean = selectStockState.uiState.tradeState.value
    val marketBean = selectStockState.uiState.marketState.value
    val onPriceClick = selectStockState.eventAction?.selectPrice
    Column(Modifier.fillMaxWidth()) {
        if (onPriceClick != null) {
            PriceItem(priceBean, marketBean.symbol.orEmpty(),isExpand,tradeBean,onPriceClick)
        }
    }
}

@Composable
private fun PriceItem(
    priceBean: PriceBean,
    symbol: String,
    isExpand: MutableState<Boolean>,
    bean: TradeBean? = null,
    onPriceClick: (BigDecimal) -> Unit = {},
) {
    val exchange = priceBean.exchange
    Column {
        Row(Modifier.height(32.dp), verticalAlignment = Alignment.CenterVertically) {
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // The price and the description both take their color from
                // StockColor.colorForDecimal applied to clearBigDecimal { isCurrentRise }, so the
                // two texts always share one color.
                Text(
                    priceBean.currentPrice,
                    modifier = Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        val clickTime = System.currentTimeMillis()
                        // Worked example: if the last accepted tap was at 1000 ms and this one is
                        // at 1150 ms, then 950 < 1000 and the tap is dropped; at 1250 ms, 1050 is
                        // not below 1000, so the tap goes through.
                        if (clickTime - 200 < lastClickTime()){
                            return@clickable//防抖
                        }
                        // The shown price text is parsed to a BigDecimal for the callback. The
                        // timestamp is saved only after an accepted tap, so dropped taps never
                        // extend the window.
                        onPriceClick(priceBean.currentPrice.parseBigDecimal())
                        updateLastClickTime(clickTime)
                    },
                    color = StockColor.colorForDecimal(priceBean.clearBigDecimal { isCurrentRise }), style = textStyle(numberFont()), fontSize = 46.sp
                )
                Spacer(Modifier.size(12.dp))
                // weight(1f, fill = false) caps the description at the remaining width without
                // forcing it to fill that width.
                Text(
                    priceBean.priceDes,
                    modifier = Modifier.weight(1f, fill = false),
                    color = StockColor.colorForDecimal(priceBean.clearBigDecimal { isCurrentRise }),style = textStyle(regularFont()),  fontSize = 22.sp
                )

                DelayUI(Modifier.padding(start = 8.dp).size(16.dp), exchange, symbol)
                StockDarkUI(Modifier.padding(start = 8.dp).size(16.dp), symbol, priceBean.exchange)
            }

            Row(
                modifier = Modifier
                    .background(colorResource(AppColor.current.b), shape = RoundedCornerShape(8.dp))
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null ) {
                        val clickTime = System.currentTimeMillis()
                        if (clickTime - 200 < lastClickTime()){
                            return@clickable//防抖
                        }
                        // isExpand belongs to the caller, so this flip reaches every reader of
                        // that state, including the label and arrow below.
                        isExpand.value = !isExpand.value
                        updateLastClickTime(clickTime)

                    }
                    .padding(start = 6.dp, top = 5.dp, end = 2.dp, bottom = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label shows the close text while expanded and the open text while collapsed.
                // The arrow turns 180 degrees in the same case.
                Text(
                    stringResource(id = if(isExpand.value) R.string.order_detail_close else R.string.order_detail_open),style = textStyle(labelFont())
                )
                Image(
                    painter = painterResource(
                        id = R.drawable.ic_arrow_bottom
                    ), contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .padding(3.dp)
                        .rotate(if (isExpand.value) 180f else 0f)
                )
            }
        }


    }
}

/**
 * Draws exactly what MarketDataContent draws, with the same arguments.
 */
@Composable
fun OptionMarketPriceRow(marketDataState: MarketDataState, isExpand: MutableState<Boolean>) =
    MarketDataContent(marketDataState, isExpand)
