/*
 * Renders one page of a pager with one page per exchange: a horizontal picker over that exchange's
 * indices, a quote block for the picked index and a fixed intraday chart. The page number picks an
 * exchange from exchanges, and that exchange's beans come from indexGroup. The picked bean keys
 * both a socket subscription and a price-loading effect, so changing the pick re-runs them. Live
 * quote and kline values are read from SocketManage on each recomposition, and each kline is
 * passed to indexVM. The chart draws from listMap and preCMap. The arrow button only flips the
 * indexExpand flag, which is held outside this class.
 */
package com.app.chart.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.KlineBean
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.TimePeriod
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IKLine
import com.app.base.utils.kt.orDefault
import com.app.chart.vm.IndexVM
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.base.IndexUIBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontStyleOf
import com.app.ui.theme.labelFontFamily
import com.app.ui.theme.numberFontFamily

import java.math.BigDecimal

/**
 * Page of the index pager: index selector, quote of the selected index and its intraday chart.
 */
internal class IndexPageContent(

    private val indexGroup: Map<Exchange, List<IndexUIBean>>,
    private val exchanges: ArrayList<Exchange>,
    private val indexVM: IndexVM,

    private val indexExpand: MutableState<Boolean>,
    private val preCMap: State<Map<IndexUIBean, BigDecimal>>,
    private val listMap: State<Map<IndexUIBean, List<IKLine>>>,

    ) {
    /**
     * Lets the pager call the instance as a function with its own scope and page number; it only
     * forwards to renderIndexPage.
     */
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        index: Int
    ) {
        // The same pager scope serves as both the receiver and the first argument.
        pagerScope.renderIndexPage(pagerScope, index)

    }

    @Composable
    fun PagerScope.renderIndexPage(
        horizontalPager: PagerScope,
        index: Int,
    ) {
        // The page number must be a valid position in exchanges, and that exchange must have an
        // entry in indexGroup, otherwise this throws; for example, page 1 with a single-element
        // exchanges list fails on the list index.
        val data: List<IndexUIBean> = indexGroup[exchanges[index]]!!
        // The picked position is held per page and starts at the first index; remember keeps it
        // across recompositions but drops it when the page leaves composition.
        val selectIndex = remember { mutableIntStateOf(0) }
        // Reading intValue here makes the page recompose when an item writes a new position, which
        // yields a new selectBean.
        val selectBean = data[selectIndex.intValue]
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Keyed on selectBean: when the pick changes, Compose disposes the result returned for
            // the previous bean and then subscribes the new one; the same disposal happens when
            // the page leaves composition.
            DisposableEffect(selectBean) {
                subscribeIndex(selectBean = selectBean, scope = this)
            }
            // Quote and kline are looked up by subscribeCode in the socket caches and are null
            // before the first push; the texts then fall back to orDefault values and zero drives
            // the colors, while the kline, null or not, is handed to indexVM.appendKLine on every
            // recomposition.
            val indexReal = SocketManage.getRealtimeHK()[selectBean.subscribeCode] as RealtimeHKBean?

            val kline = SocketManage.getKlineHK()[selectBean.subscribeCode] as KlineBean?

            indexVM.appendKLine(selectBean, kline)

            // Top bar, 54 dp high, in which the picker takes all width left over by the fixed 32
            // by 16 dp toggle.
            Row(
                modifier = Modifier.height(54.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {

                // The picker list is filled by addIndexItems with the shared selectIndex state.
                LazyRow(
                    modifier = Modifier.weight(1f)
                ) {
                    addIndexItems(
                        beans = data,
                        select = selectIndex,
                        lazyRow = this
                    )

                }
                // Pill-shaped toggle with no ripple; the click goes through ThrottledClick with a
                // value of 200, and flips indexExpand.
                Box(
                    modifier = Modifier
                        .size(
                            width = 32.dp,
                            height = 16.dp
                        )
                        .background(
                            colorResource(AppColor.current().secondaryBackground()),
                            RoundedCornerShape(100)
                        )
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = ThrottledClick(200, onClick = {
                                indexExpand.value = !indexExpand.value
                            })::onThrottledClick
                        ),
                    contentAlignment = Alignment.Center

                ) {

                    // The up-arrow drawable is turned 180 degrees so it points down, and
                    // ContentScale.None keeps its own size inside the 16 dp box.
                    Image(
                        painter = painterResource(id = R.drawable.ic_index_up),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .rotate(180f),
                        contentScale = ContentScale.None
                    )
                }

            }

            // Quote block: the left column holds the price and change, the right column the high
            // and low, and each column takes half the width.
            Row(
                modifier = Modifier.height(54.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The price and change share one color, taken from riseDropValue through
                        // StockColor.colorForDecimal, with zero used while no quote exists.
                        Text(
                            text = indexReal?.getCurrentPrice(SymbolType.INDEX).orDefault(),
                            style = numberFontFamily().fontStyleOf().copy(
                                fontSize = 32.sp
                            ),
                            color = StockColor.colorForDecimal(
                                indexReal?.riseDropValue ?: BigDecimal.ZERO
                            ),
                        )

                        // The change text joins the change value and riseDrop with two spaces, and
                        // it is remembered with the current price as key, so it is rebuilt only
                        // when that price differs.
                        Text(
                            remember(
                                indexReal?.getCurrentPrice(SymbolType.INDEX)
                            ) {

                                "${
                                    indexReal?.getRiseDropValueStr(SymbolType.INDEX)
                                        .orDefault()
                                }  ${indexReal?.riseDrop.orDefault()}"
                            },
                            style = labelFontFamily().fontStyleOf().copy(
                                fontSize = 22.sp
                            ),
                            color = StockColor.colorForDecimal(
                                indexReal?.riseDropValue ?: BigDecimal.ZERO
                            ),
                        )
                    }
                    Spacer(modifier = Modifier.size(12.dp))

                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // High and low each pass a display string plus a numeric value, and the
                        // value falls back to zero when no quote exists.
                        showIndexValueRow(
                            label = stringResource(
                                id = R.string.app_high,
                            ),
                            value = indexReal?.highStr.orDefault(),
                            indexReal?.highValue ?: BigDecimal.ZERO
                        )

                        showIndexValueRow(
                            label = stringResource(id = R.string.app_low),
                            value = indexReal?.lowStr.orDefault(),
                            indexReal?.lowValue ?: BigDecimal.ZERO
                        )
                    }
                }
            }
            Spacer(
                modifier = Modifier.size(10.dp)
            )

            // Keyed on selectBean, so whenever the pick changes, the PriceLoadEffect for the old
            // bean is cancelled and a new one starts for the new bean.
            LaunchedEffect(key1 = selectBean, block = PriceLoadEffect(indexVM, selectBean))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(170.dp),
                contentAlignment = Alignment.TopStart
            )
            {

                // The chart is fed the picked bean's list from listMap, or an empty list, and its
                // previous close from preCMap. It is fixed to the day-time period with volume,
                // cross line and dragging off. Its limit is 331 for Exchange.HK and 390 for any
                // other exchange, and it is drawn 160 dp high inside a 170 dp box.
                KLineChart(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp),
                    timePeriod = TimePeriod.DayTime,
                    kLineData = listMap.value[selectBean]
                        .orEmpty(),
                    exchange = selectBean.exchange,
                    limit = if (selectBean.exchange == Exchange.HK) 331 else 390,
                    isIndex = true,
                    prevClose = preCMap.value[selectBean],
                    render = 2,
                    showVolume = false,
                    showCrossLine = false,
                    draggable = false
                )
            }

        }

    }

    /**
     * These helpers use only their arguments and SocketManage, not the instance fields.
     */
    companion object {
        /**
         * Adds one item per bean to the lazyRow scope; for example, three beans give items 0 to 2.
         */
        fun LazyListScope.addIndexItems(
            beans: List<IndexUIBean>,
            select: MutableIntState,
            lazyRow: LazyListScope
        ) {
            // Each item builds its own IndexItemContent over the full bean list and the shared
            // select state, so a write to select reaches renderIndexPage through selectIndex.
            lazyRow.items(
                count = beans.size,
                contentType = IndexItemContentType(beans),
                itemContent = { with(IndexItemContent(beans, select)) { renderIndexItem(it) } }
            )
        }

        /**
         * Called inside the DisposableEffect: opens the realtime and index kline subscriptions for
         * one bean and returns the result Compose disposes later.
         */
        fun subscribeIndex(
            selectBean: IndexUIBean,
            scope: DisposableEffectScope
        ): DisposableEffectResult {
            // Both subscriptions carry the bean and a one-element list holding its iSymbolId.
            SocketManage.subscribe(
                SubscribeType.Realtime(
                    selectBean,
                    listOf(selectBean.iSymbolId)
                )
            )

            SocketManage.subscribe(
                SubscribeType.IndexKline(
                    selectBean,
                    listOf(selectBean.iSymbolId)
                )
            )

            // Compose keeps this result and disposes it when selectBean changes or the page leaves
            // composition.
            return IndexDisposeResult(selectBean)
        }

    }


}
