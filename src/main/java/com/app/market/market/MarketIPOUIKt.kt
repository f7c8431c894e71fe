/*
 * Renders the market screen's IPO section in Jetpack Compose: a title row with a "more" link, then
 * either an empty-state tip or a horizontal pager of IPO cards, then a row of three counts.
 * MarketIPOUI reads ipoCenterBean from the state's uiState and passes its cards and counts down to
 * MiddlePagerSection and IpoCountRow. Every composable gets the same MarketIPOEventAction, so each
 * tap becomes a callback on it and nothing is handled here. The pager moves to the next card every
 * 3 seconds unless a pointer is held down on it. That pressed flag is a remembered MutableState:
 * MiddlePagerSection's pointer handler writes it, and MarketIPOUI reads it as a LaunchedEffect
 * key. Each StockItem branches on ipoStatus 1, 2 or 3 to pick its tags, time rows and detail
 * action, and the header and subscribe button share the imported lastClickTime for debouncing.
 */
package com.app.market.market

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.utils.StringUtils
import com.app.base.utils.TimeUtils
import com.app.market.market.state.MarketIPOEventAction
import com.app.market.market.state.MarketIPOState
import com.app.net.api.trade.response.IpoCardResponse
import com.app.net.api.trade.response.IpoCountResponse
import com.app.net.api.trade.response.TimeLeftVoReponse
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.boldStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.emphasizedStyle
import com.app.ui.theme.nameStyle
import com.app.ui.theme.resolveStyle
import com.app.ui.theme.symbolStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.autoSizeText.dpToPx
import com.app.ui.ui.compose.lastClickTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Puts the section title on the left and the "more" link at the far right, pushed there by a
 * weighted spacer; the only call made on eventAction is moreSymbol, and a null eventAction makes
 * the tap do nothing.
 */
@Composable
fun IpoCenterHeader(eventAction: MarketIPOEventAction?) {
    
    val background = colorResource(AppColor.current.background())
    val horizontalArrangement = Arrangement.Start
    val verticalAlignment = Alignment.Top

    Row(modifier = Modifier.background(background), horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment) {
        val verticalAlignment1 = Alignment.CenterVertically
        val modifier2 = Modifier.height(56.dp)

        Row(modifier2, horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment1) {
            Text(text = stringResource(id = R.string.market_IPOCenter), style = resolveStyle(titleStyle()))
            Spacer(modifier = Modifier.weight(1f))

            // 200ms 内的重复点击忽略
            Row(modifier = Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null) {
                val current = System.currentTimeMillis()
                // lastClickTime is the imported top-level value that StockItem's subscribe button
                // also reads and writes, so a tap here within 200 ms of a tap there is dropped as
                // well; for example, with a last click at 1000 ms the threshold is 1200, so a tap
                // at 1150 is ignored and one at 1200 passes because the test is >=.
                val threshold = lastClickTime + 200L
                if (current >= threshold) {
                    eventAction?.moreSymbol?.invoke()
                    // The timestamp only moves when the action actually ran, so ignored taps do
                    // not push the window further out.
                    lastClickTime = current
                }
            }, horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment1) {
                Text(text = stringResource(id = R.string.common_more), style = resolveStyle(captionStyle()))

                Spacer(modifier = Modifier.width(4.dp))
                composeImage(R.drawable.icon_white_arrow, modifier = Modifier.size(14.dp))
            }
        }
    }
}

/**
 * Lays out three cells of equal weight for the current, waiting and listed counts, separated by
 * thin grey dividers; each cell gets its own countType (1, 2 or 3), which is later handed to
 * jumpIpoCenter.
 */
@Composable
fun IpoCountRow(response: IpoCountResponse?, action: MarketIPOEventAction?) {

    val contentAlignment = Alignment.TopStart
    val fillMaxWidth: Modifier = Modifier.fillMaxWidth()

    Box(fillMaxWidth, contentAlignment = contentAlignment) {
        val verticalAlignment = Alignment.Top
        val matchParentSize = Modifier.fillMaxWidth()
        val horizontalArrangement = Arrangement.Start
        val align = Alignment.CenterVertically

        Row(matchParentSize, horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment) {
            // A null response, or a null field inside it, falls back to 0, and that number is what
            // gets formatted into the string resource.
            CountItem(countType = 1, iconRes = R.drawable.new_symbol_hot, text = stringResource(id = R.string.ipo_current_str, response?.current ?: 0), modifier = Modifier.weight(1f).fillMaxWidth(), action = action)

            // align comes from the enclosing RowScope and centres the 12dp-tall, 0.5dp-wide
            // divider vertically between its two neighbouring cells.
            val modifier2 = Modifier.width(0.5.dp).background(Color.LightGray).align(align).height(12.dp)
            Box(modifier = modifier2)

            CountItem(countType = 2, iconRes = R.drawable.new_symbol_hold, text = stringResource(id = R.string.ipo_waiting_str, response?.waiting ?: 0), modifier = Modifier.weight(1f).fillMaxWidth(), action = action)

            val modifier3 = Modifier.width(0.5.dp).background(Color.LightGray).align(align).height(12.dp)
            Box(modifier = modifier3)

            CountItem(countType = 3, iconRes = R.drawable.new_symbol_appear, text = stringResource(id = R.string.ipo_listed_str, response?.listed  ?: 0), modifier = Modifier.weight(1f).fillMaxWidth(), action = action)
        }
    }
}

/**
 * Draws an icon, a 4dp gap and the label, centred within whatever width the caller's weighted
 * modifier gives the cell.
 */
@Composable
fun CountItem(countType: Int, iconRes: Int, text: String, modifier: Modifier = Modifier, action: MarketIPOEventAction?) {
    val onClick = fun() {}
    val modifier2 = modifier.clickable(onClick = onClick)

    val horizontalArrangement = Arrangement.Center
    val verticalAlignment = Alignment.CenterVertically

    Row(modifier2, horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment) {
        composeImage(iconRes, modifier = Modifier.size(14.dp))
        Spacer(modifier = Modifier.width(4.dp))

        // Tapping the label forwards this cell's countType to jumpIpoCenter; with a null action
        // the tap does nothing.
        Text(text = text, modifier = Modifier.clickable(onClick = {
            action?.jumpIpoCenter?.invoke(countType)
        }
        ), style = resolveStyle(captionStyle()))
    }
}

/**
 * Shows the empty-state message and, under it, a line whose tail is styled as a link; a tap
 * anywhere on that second line calls submitAppcation.
 */
@Composable
fun NoSymbolTip(action: MarketIPOEventAction?) {
    val horizontalAlignment = Alignment.CenterHorizontally

    Column(horizontalAlignment = horizontalAlignment) {
        val textSecondary = colorResource(AppColor.current.textSecondary())
        val textAlign = TextAlign.Center

        Text(text = stringResource(id = R.string.ipo_no_symbol_str), color = textSecondary, textAlign = textAlign, style = titleStyle())

        // The prefix and the styled tail are built into one AnnotatedString so they render as a
        // single Text, and the tap is handled by the clickable on that whole Text.
        val concatStringsInline = buildAnnotatedString {
            val ipoLookSymbolStr = stringResource(id = R.string.ipo_look_symbol_str)
            append(text = ipoLookSymbolStr)

            // The span's Blue overrides the Text's color argument for the tail only, so the prefix
            // is drawn in linkColor and the tail in blue.
            withStyle(style = SpanStyle(color = Color.Blue)) {
                pushStringAnnotation(tag = "CLICK_TABLE", annotation = "")

                val stringRef = stringResource(id = R.string.ipo_push_symbol_str)
                append(text = stringRef)

                pop()
            }
        }

        val padding = Modifier.padding(top = 4.dp).clickable {
            action?.submitAppcation?.invoke()
        }
        val linkColor = colorResource(AppColor.current.linkColor())

        Text(text = concatStringsInline, modifier = padding, color = linkColor, textAlign = textAlign, style = captionStyle())
    }
}

/**
 * Top-level entry point for the section: it wires the state's uiState and eventAction into the
 * header, the pager or empty tip, and the counts row, with 12dp of space above and below.
 */
@Composable
fun MarketIPOUI(marketIPOState: MarketIPOState) {

    val data = marketIPOState.uiState
    val action = marketIPOState.eventAction

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(12.dp))

        IpoCenterHeader(action)

        // When ipoCenterBean's value is null, both ipoCards and ipoCount are null, which leads to
        // the empty-state tip and to zero counts.
        val ipoCards = data.ipoCenterBean.value?.ipoCards
        val ipoCount = data.ipoCenterBean.value?.ipoCount

        val background = colorResource(AppColor.current.contentColor())
        val shape = RoundedCornerShape(14.dp)
        val modifier = Modifier.background(background, shape)
        val verticalArrangement = Arrangement.Top
        val horizontalAlignment = Alignment.Start

        Column(modifier, verticalArrangement = verticalArrangement, horizontalAlignment = horizontalAlignment) {

            // A null or empty card list shows NoSymbolTip in a fixed 198dp bordered box in place
            // of the pager.
            if (ipoCards.isNullOrEmpty()) {
                Box(modifier = Modifier.fillMaxWidth().background(colorResource(AppColor.current.background()), RoundedCornerShape(14.dp)).border(width = 1.dp, color = colorResource(AppColor.current.contentColor()), shape = RoundedCornerShape(14.dp)).height(198.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    NoSymbolTip(action)
                }
            } else if (ipoCards.isNotEmpty()) {

                val initialPage = 0
                // The pageCount lambda re-reads ipoCards.size through getPageCount, so the pager
                // always reports one page per card.
                val rememberPagerState = rememberPagerState(initialPage = initialPage, pageCount = { getPageCount(ipoCards) })
                // Remembered so the pressed flag survives recomposition; MiddlePagerSection's
                // pointer handler writes it through onUserInteraction.
                val userInteracting = remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()

                val currentPage = rememberPagerState.currentPage
                // This reads the flag during composition, so each press or release changes the
                // effect's key2 and restarts the LaunchedEffect below.
                fun key2Func() = isUserInteracting(userInteracting)

                // 无用户操作且多于一页时，3 秒后自动翻到下一页
                LaunchedEffect(key1 = currentPage, key2 = key2Func()) {
                    // Keying on currentPage restarts the 3-second wait after every page change,
                    // whether it came from auto-advance, a swipe or a dot tap; a press during the
                    // wait cancels the running delay, and the restarted effect sees true and does
                    // nothing until release starts a fresh wait. The modulo wraps around, so with
                    // 3 cards on page 2 the target is (2 + 1) % 3 = 0.
                    if (!isUserInteracting(userInteracting) && ipoCards.size > 1) {
                        delay(3000L)
                        // The scroll runs on the composition's scope rather than the effect's own,
                        // so it is not cancelled when the currentPage change it causes restarts
                        // this effect.
                        scope.launch {
                            rememberPagerState.animateScrollToPage((rememberPagerState.currentPage + 1) % ipoCards.size)
                        }
                    }
                }

                // Passed to MiddlePagerSection as onIndicatorClick, so tapping dot n animates the
                // pager to page n.
                val onScrollEvents: (Int) -> Unit = { scrollToPage(scope, rememberPagerState, it) }
                // remember keeps one lambda instance across recompositions; it captures
                // userInteracting, which is itself remembered, so the instance stays valid.
                val onUserInteraction: (Boolean) -> Unit = remember { { onUserInteractionChanged(userInteracting, it) } }

                MiddlePagerSection(rememberPagerState, ipoCards, onScrollEvents, onUserInteraction, action)
            } else {
                Box(modifier = Modifier.fillMaxWidth().background(colorResource(AppColor.current.background()), RoundedCornerShape(14.dp)).border(width = 1.dp, color = colorResource(AppColor.current.contentColor()), shape = RoundedCornerShape(14.dp)).height(198.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    NoSymbolTip(action)
                }
            }

            // The counts row is shown in every case, below either the pager or the empty tip; a
            // null ipoCount makes all three counts 0.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Spacer(modifier = Modifier.height(15.dp))

                IpoCountRow(ipoCount, action)

                Spacer(modifier = Modifier.height(15.dp))
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Negative fields are clamped to 0 first, so the result is true only when days and hours are both
 * 0 or below and minutes ends up in 0..59. For example: (0, 0, 45) gives true; (0, 1, 0) gives
 * false at the hours check; (-1, -2, -5) clamps to all zeros and gives true.
 */
fun TimeLeftVoReponse.isUnderOneMinute(): Boolean {
    val days = if (this.days >= 0) this.days else 0
    if (days > 0) return false
    val hours = if (this.hours >= 0) this.hours else 0
    if (hours > 0) return false
    val minutes = if (this.minutes >= 0) this.minutes else 0
    return minutes >= 0 && minutes < 60
}

/**
 * Reads the shared pressed flag; MarketIPOUI uses it both as the LaunchedEffect key and as the
 * guard inside that effect.
 */
private fun isUserInteracting(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Launches the animated scroll in the given scope so that it can be called from a plain,
 * non-suspending click callback.
 */
private fun scrollToPage(scope: CoroutineScope, pagerState: PagerState, page: Int) {
    scope.launch { pagerState.animateScrollToPage(page) }
}

private fun onUserInteractionChanged(state: MutableState<Boolean>, interacting: Boolean) {
    state.value = interacting
}

/**
 * The pager's page count is exactly the number of cards, one page per card.
 */
private fun getPageCount(stockList: List<IpoCardResponse>): Int {
    return stockList.size
}

/**
 * Forwards a dot's index to the callback supplied by MarketIPOUI, which scrolls the pager to that
 * page.
 */
private fun onIndicatorClicked(onIndicatorClick: (Int) -> Unit, page: Int) {
    onIndicatorClick(page)
}

/**
 * Reading .value during composition subscribes the calling composable, so a write to heightState
 * recomposes MiddlePagerSection with a new animation target.
 */
private fun readDpFromState(state: MutableState<Dp>): Dp {
    return state.value
}

/**
 * Reads the current animated frame value; each frame of the Dp animation recomposes the caller
 * with the in-between height.
 */
private fun readDpFromAnimatedState(state: State<Dp>): Dp {
    return state.value
}

/**
 * Draws one IPO card: a symbol and name line, a tags row with a detail button, a label and value
 * row, a bottom row, and a subscribe button that only appears when ipoStatus is 1. An ipoStatus
 * outside 1, 2 and 3 leaves the tag, time and bottom rows empty.
 */
@Composable
fun StockItem(eventAction: MarketIPOEventAction?, stockData: IpoCardResponse, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = colorResource(AppColor.current.cardBackground())
        )
    ) {
        Column(
            modifier = Modifier.padding(20.dp) 
        ) {
            // 标题行区域
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // The trailing space here and the leading space on the name put two spaces between
                // symbol and name.
                Text(stockData.symbol+" ", style = resolveStyle(symbolStyle()))
                Text(" "+ stockData.name, style =resolveStyle(nameStyle()))
            }

            // 状态标签展示区域和申购详情按钮
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Row(modifier = Modifier.padding(top = 10.dp).fillMaxWidth().weight(1F), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    when {
                        // While subscribing, bonds == true shows only the stockData.tags entries;
                        // any other value of bonds builds the margin, interest and hot tags
                        // instead.
                        stockData.ipoStatus == 1 -> {
                            // 申购中 - bonds标签和其他标签不同时显示
                            if (stockData.bonds == true) {
                                // bonds为true时，只显示bonds标签
                                val bondsList: List<Color> = listOf(
                                    Color(0x10A8761A),
                                    Color(0x10FF9700),
                                    Color(0x10FC3F5C)
                                )
                                val bondsTextList: List<Color> = listOf(
                                    Color(0xFFA8761A),
                                    Color(0xFFFF9700),
                                    Color(0xFFFC3F5C)
                                )

                                val tags = mutableListOf<TagData>()
                                // The tag at each position takes the background and text colour at
                                // the same position in the two lists, so the first tag gets the
                                // first entry of each.
                                stockData.tags.forEachIndexed { index, tag ->
                                    tags.add(
                                        TagData(tag, bondsList[index], bondsTextList[index])
                                    )
                                }

                                if (tags.isNotEmpty()) {
                                    TagRow(tags)
                                }
                            } else {
                                // bonds为false或null时，可以正常显示其他标签
                                val yellow = androidx.compose.ui.res.colorResource(id = R.color.yellow_yellow_9)

                                val tags = mutableListOf<TagData>()

                                // The margin tag only appears when marginRatio is present and
                                // greater than 0; its text is StringUtils.differenceFrom100 of the
                                // ratio, with a null result replaced by an empty string.
                                stockData.marginRatio?.let { marginRatio ->
                                    if (marginRatio.toDouble() > 0) {
                                        tags.add(
                                            TagData(
                                                stringResource(
                                                    id = R.string.ipo_tag_ten_str, StringUtils.differenceFrom100(
                                                        marginRatio
                                                    ).orEmpty()
                                                ),
                                                background = colorResource(AppColor.current.tagBackground()), // 背景色
                                                textColor = colorResource(AppColor.current.highlightText()),
                                            )
                                        )
                                    }
                                }

                                val marginInterestRate = stockData.marginInterestRate
                                // A non-empty rate above 0 gives a tag with the rate formatted to
                                // two decimals; a null, empty, zero or negative rate gives the
                                // fixed zero-rate tag instead, so this branch always adds exactly
                                // one tag.
                                if (!marginInterestRate.isNullOrEmpty() && marginInterestRate.toDouble() > 0.0) {
                                    tags.add(
                                        TagData(
                                            String.format(stringResource(id = R.string.ipo_tag_sub_str), StringUtils.formatTwoDecimals(marginInterestRate.toString())),
                                            background = colorResource(AppColor.current.warningBackground()), // 背景色
                                            textColor = yellow,
                                        )
                                    )
                                } else {
                                    tags.add(
                                        TagData(
                                            stringResource(id = R.string.ipo_tag_zero_str),
                                            background = colorResource(AppColor.current.warningBackground()), // 背景色
                                            textColor = yellow,
                                        )
                                    )
                                }

                                // 热门标签
                                if (stockData.hot == true) {
                                    tags.add(
                                        TagData(
                                            stringResource(id = R.string.ipo_tag_hot_str),
                                            background = colorResource(AppColor.current.accentBackground()), // 背景色
                                            textColor = colorResource(AppColor.current.accentText()),
                                        )
                                    )
                                }

                                // This list always holds at least the interest-rate tag, so unlike
                                // the bonds branch it needs no emptiness check.
                                TagRow(tags)
                            }
                        }

                        // For status 2, one tag shows the formatted resultDate; when resultDate is
                        // null the tags area stays empty.
                        stockData.ipoStatus == 2 -> {
                            stockData.resultDate?.let { resultDate ->
                                TagLabel(
                                    stringResource(id = R.string.ipo_resultTime_str, TimeUtils.formatDate(resultDate)),
                                    colorResource(AppColor.current.warningBackground()),
                                    androidx.compose.ui.res.colorResource(id = R.color.yellow_yellow_9)
                                )
                            }
                        }

                        // For status 3, one tag shows subscribed converted to text, using the
                        // highlight colours.
                        stockData.ipoStatus == 3 -> {
                            TagLabel(
                                stringResource(
                                    id = R.string.ipo_today_str,
                                    stockData.subscribed.toString()
                                ),
                                colorResource(AppColor.current.highlightBackground()),
                                colorResource(AppColor.current.highlightText())
                            )
                        }
                    }
                }

                // The tap is routed by status: 3 calls detailEventing(symbol), 2 with greyStatus 2
                // calls grayTrade(symbol), and every other case, including status 1, calls
                // detailEventAction(symbol, ipoStatus). The top padding comes before clickable and
                // sits outside the tap area, while the rounded background and inner padding come
                // after it and sit inside.
                Text(text = stringResource(id = R.string.account_detail), modifier = Modifier.padding(top = 10.dp).clickable { eventAction?.let { action: MarketIPOEventAction ->
                    if (stockData.ipoStatus == 3) {
                        action. detailEventing?.invoke(stockData.symbol)
                    } else {
                        if (stockData.ipoStatus == 2 && stockData.greyStatus == 2) {
                            action. grayTrade?.invoke(stockData.symbol)
                        } else {
                            action. detailEventAction?.invoke(stockData.symbol, stockData.ipoStatus)
                        }
                    }
                } }.background(colorResource(AppColor.current.detailBackground()), RoundedCornerShape(14.dp)).padding(horizontal = 16.dp, vertical = 5.dp), color = colorResource(AppColor.current.textSecondary()), style = bodyStyle())
            }

            Spacer(modifier = Modifier.height(15.dp))

            // 时间信息展示区域
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The label depends on which end time is present: a non-empty marginEndTime gives
                // the financing deadline label, otherwise a non-empty fullEndTime gives the cash
                // deadline label, otherwise the financing label again; the value on the right is
                // formatFullEndTime() in all three cases.
                when (stockData.ipoStatus) {
                    1 -> { // 申购中
                        // 根据是否有融资结束时间来决定显示融资截止时间还是现金截止时间
                        val deadlineText = when {
                            !stockData.marginEndTime.isNullOrEmpty() -> {
                                stringResource(id = R.string.market_financingSubscriptionDeadline) // 融资结束时间
                            }
                            !stockData.fullEndTime.isNullOrEmpty() -> {
                                stringResource(id = R.string.market_cashSubscriptionDeadline) // 现金截止时间
                            }
                            else -> {
                                stringResource(id = R.string.market_financingSubscriptionDeadline) // 默认显示融资截止
                            }
                        }

                        Text(text = deadlineText, color = colorResource(AppColor.current.textSecondary()), style = captionStyle())
                        Spacer(modifier = Modifier.weight(1f))
                        Text(text = stockData.formatFullEndTime(), color = colorResource(AppColor.current.textSecondary()), style = captionStyle())
                    }

                    2 -> { // 待上市
                        // The waiting-time label on the left and the formatted list date on the
                        // right, split apart by the weighted spacer.
                        Text(text = stringResource(id = R.string.ipo_waiting_time_str), color = colorResource(AppColor.current.textSecondary()), style = captionStyle())
                        Spacer(modifier = Modifier.weight(1f))
                        Text(text = stockData.formatListDate(), color = colorResource(AppColor.current.textSecondary()), style = captionStyle())
                    }

                    3 -> { // 已上市
                        // Once listed, the right side shows lPx formatted to two decimals.
                        Text(text = stringResource(id = R.string.ipo_listed_privce_str), color = colorResource(AppColor.current.textSecondary()), style = captionStyle())
                        Spacer(modifier = Modifier.weight(1f))
                        Text(text = StringUtils.formatTwoDecimals(stockData.lPx.toString()), color = colorResource(AppColor.current.textSecondary()), style = captionStyle())
                    }
                }
            }

            // 底部时间信息行
            Spacer(modifier = Modifier.height(8.dp))
            // SpaceBetween only matters for the status 2 branch, which has no spacer; it pushes
            // that branch's two texts to opposite edges.
            Row(modifier = Modifier.padding(top = 5.dp).fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                when (stockData.ipoStatus) {
                    1 -> { // 申购中 - 显示剩余时间倒计时
                        Text(text = stringResource(id = R.string.market_remainingSubscriptionTime) + ":", style = resolveStyle(captionStyle()))
                        Spacer(modifier = Modifier.weight(1f))
                        // A null timeLeftVo leaves the right side empty. Exactly zero days, hours
                        // and minutes shows "-". Otherwise each unit from getTimeLeftUnits is
                        // drawn, and all units use the critical colour when isUnderOneMinute
                        // holds. For example, (0, 0, 30) draws accent-coloured units, while (0, 2,
                        // 30) draws them in the secondary colour.
                        stockData.timeLeftVo?.let { timeLeft ->
                            if (timeLeft.days == 0 && timeLeft.hours == 0 && timeLeft.minutes == 0) {
                                Text(text = "-", modifier = Modifier.wrapContentWidth(Alignment.End).wrapContentHeight(), color = colorResource(AppColor.current.textSecondary()), style = captionStyle().copy(textAlign = TextAlign.End))
                            } else {
                                val isUnderOneMinute = timeLeft.isUnderOneMinute()
                                val timeUnits = stockData.getTimeLeftUnits()
                                timeUnits.forEachIndexed { index, unit ->
                                    CountdownUnit(unit.number, unit.unit, isUnderOneMinute, isLast = index == timeUnits.size - 1)
                                }
                            }
                        }
                    }

                    2 -> { // 待上市 - 显示暗盘开始时间
                        // The start label and the formatted grey-market start time sit at opposite
                        // edges because of the row's SpaceBetween.
                        Text(text = stringResource(id = R.string.ipo_greyStartTime_str), modifier = Modifier.wrapContentWidth(Alignment.Start).wrapContentHeight(), color = colorResource(AppColor.current.textSecondary()), style = captionStyle().copy(textAlign = TextAlign.Start))
                        Text(text = stockData.formatGreyStartTime(), modifier = Modifier.wrapContentWidth(Alignment.End).wrapContentHeight(), color = colorResource(AppColor.current.textSecondary()), style = captionStyle().copy(textAlign = TextAlign.End))
                    }

                    3 -> { // 已上市 - 显示暗盘涨跌幅
                        Text(text = stringResource(id = R.string.ipo_greyPxChg_str), color = colorResource(AppColor.current.textSecondary()), style = captionStyle())
                        Spacer(modifier = Modifier.weight(1f))
                        // A non-empty greyPxChg is coloured by StockColor.colorForValue; a missing
                        // or empty value shows "-" in the secondary colour.
                        if (!stockData.greyPxChg.isNullOrEmpty()) {
                            Text(text = stockData.greyPxChg!!, style = MaterialTheme.typography.bodyMedium.copy(color = StockColor.colorForValue(stockData.greyPxChg), fontSize = 16.sp))
                        } else {
                            Text("-", style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(AppColor.current.textSecondary()), fontSize = 16.sp))
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // 申购按钮区域（仅申购中状态显示），200ms 内的重复点击忽略
            if (stockData.ipoStatus == 1) {
                // Uses the same 200 ms debounce and the same lastClickTime as the header's "more"
                // link, and calls toSubscriber with the card's symbol.
                Box(modifier = Modifier.fillMaxWidth().height(38.dp).background(color = colorResource(AppColor.current.buttonBackground()), shape = RoundedCornerShape(30.dp)).clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                    val current = System.currentTimeMillis()
                    if (current >= lastClickTime + 200L) {
                        eventAction?.toSubscriber?.invoke(stockData.symbol)
                        lastClickTime = current
                    }
                }), contentAlignment = Alignment.Center) {
                    Text(text = stringResource(id = R.string.market_subscribe), style = emphasizedStyle(nameStyle()))
                }
            }
        }
    }
}

/**
 * A single-line label on a small-shape background with 6dp horizontal and 4dp vertical padding.
 */
@Composable
fun TagLabel(text: String, background: Color, textColor: Color) {

    Box(modifier = Modifier.background(background, MaterialTheme.shapes.small).padding(horizontal = 6.dp, vertical = 4.dp), contentAlignment = Alignment.Center) {
        Text(text = text, color = textColor, maxLines = 1, style = bodyStyle()) // 限制为一行
    }
}

/**
 * horizontalSpacing is an Int passed straight to TagRowMeasurePolicy, which measures and places
 * the TagLabel children; its default comes from 10.dp.dpToPx().
 */
@Composable
fun TagRow(tags: List<TagData>, modifier: Modifier = Modifier, horizontalSpacing: Int = 10.dp.dpToPx()) {

    val contentAlignment = Alignment.TopStart
    val fillMaxWidth = modifier.fillMaxWidth()

    Box(modifier = fillMaxWidth, contentAlignment = contentAlignment) {
        val horizontalSpacingInt = horizontalSpacing
        // clipToBounds stops any tag the policy places past the row's edges from being drawn
        // outside it.
        val modifier = Modifier.fillMaxWidth().clipToBounds()
        val measurePolicy = TagRowMeasurePolicy(horizontalSpacingInt)

        Layout(
            content = {
                for (tag in tags) {
                    TagLabel(tag.text, tag.background, tag.textColor)
                }
            },
            modifier = modifier,
            measurePolicy = measurePolicy
        )
    }
}

/**
 * Draws the digits of one countdown unit in 16x20dp rounded boxes, followed by the unit text;
 * isCritical picks the accent colour over the secondary colour for the boxes, and the digits are
 * always drawn in contentColor.
 */
@Composable
fun CountdownUnit(number: String, unit: String, isCritical: Boolean = false, isLast: Boolean = false) {
    
    val color = if (isCritical) colorResource(AppColor.current.accentText()) else colorResource(AppColor.current.textSecondary())

    val horizontalArrangement = Arrangement.Center
    val verticalAlignment = Alignment.CenterVertically

    Row(horizontalArrangement = horizontalArrangement, verticalAlignment = verticalAlignment) {
        // A one-character number gets a single box. Any other length draws its first two
        // characters in separate boxes, so "05" becomes boxes "0" and "5".
        if (number.length == 1) {
            // 单个数字
            Spacer(modifier = Modifier.width(4.dp))
            Box(modifier = Modifier.background(color, RoundedCornerShape(4.dp)).width(16.dp).height(20.dp), contentAlignment = Alignment.Center) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = number, color = colorResource(AppColor.current.contentColor()), style = bodyStyle())
            }

            Spacer(modifier = Modifier.width(4.dp))
            Text(text = unit, modifier = Modifier.padding(top = 0.dp), style = boldStyle(captionStyle()))
            // Only this branch reads isLast: the last unit gets no trailing 4dp gap.
            if (!isLast) {
                Spacer(modifier = Modifier.width(4.dp))
            }
        } else {
            // 两位数字，每位一个方块
            val firstDigit = number[0].toString()
            val secondDigit = number[1].toString()

            Spacer(modifier = Modifier.width(4.dp))
            Box(modifier = Modifier.background(color, RoundedCornerShape(4.dp)).width(16.dp).height(20.dp), contentAlignment = Alignment.Center) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = firstDigit, color = colorResource(AppColor.current.contentColor()), style = bodyStyle())
            }

            Spacer(modifier = Modifier.width(4.dp))
            Box(modifier = Modifier.background(color, RoundedCornerShape(4.dp)).width(16.dp).height(20.dp), contentAlignment = Alignment.Center) {
                Text(text = secondDigit, color = colorResource(AppColor.current.contentColor()), style = bodyStyle())
            }

            Spacer(modifier = Modifier.width(4.dp))
            Text(text = unit, modifier = Modifier.padding(top = 0.dp, end = 0.dp), style = boldStyle(captionStyle()))
            Spacer(modifier = Modifier.width(0.dp))
        }
    }
}

/**
 * Wraps the pager and its dots in a bordered, rounded column whose height is animated toward
 * heightState's value, which starts at 243dp, so a write to heightState glides to the new height
 * instead of jumping.
 */
@Composable
fun MiddlePagerSection(pagerState: PagerState, stockList: List<IpoCardResponse>, onIndicatorClick: (Int) -> Unit, onUserInteraction: (Boolean) -> Unit, eventAction: MarketIPOEventAction?) {
    // Pager 高度动画状态
    val defaultHeight = 243.dp
    val heightState: MutableState<Dp> = remember { mutableStateOf(defaultHeight) }
    // animateDpAsState returns a State that changes each frame until it reaches the value read
    // from heightState.
    val targetHeight: State<Dp> = animateDpAsState(targetValue = readDpFromState(heightState), label = "Pager Height Animation")
    val height: Dp = readDpFromAnimatedState(targetHeight)

    Column(modifier = Modifier.height(height).background(colorResource(AppColor.current.cardBackground()), RoundedCornerShape(14.dp)).border(width = 0.5.dp, color = colorResource(AppColor.current.borderColor()), shape = RoundedCornerShape(14.dp)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) { // 根据动画状态调整高度
        // HorizontalPager容器 - 占据所有可用空间，按下/抬起时通知用户交互状态
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().weight(1F).pointerInput(Unit) {
                // pointerInput(Unit) never restarts, so the loop keeps the callback it captured
                // first; MarketIPOUI remembers that callback, so it stays the same instance.
                awaitPointerEventScope {
                    while (true) {
                        // Events are only observed and never consumed, so the pager's own drag
                        // handling still gets them; Press sets the flag to true, Release sets it
                        // to false, and other event types are ignored.
                        val event = awaitPointerEvent()
                        when (event.type) {
                            PointerEventType.Press -> onUserInteraction(true)
                            PointerEventType.Release -> onUserInteraction(false)
                        }
                    }
                }
            },
            pageSpacing = 0.dp
        ) { page ->
            StockItem(eventAction, stockList[page], modifier = Modifier.fillMaxSize())
        }

        // 页面指示器 - 居中显示在底部，与StockItem保持间距
        if (stockList.size > 1) {
            // Dots appear only with more than one card, the same condition MarketIPOUI uses for
            // auto-advance.
            Row(modifier = Modifier.padding(bottom = 12.dp).align(Alignment.CenterHorizontally), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                repeat(stockList.size) { index ->
                    val isSelected = index == pagerState.currentPage
                    val color = colorResource(if (isSelected) AppColor.current.indicatorActive() else AppColor.current.indicatorInactive())

                    // A tap calls onIndicatorClick with this dot's index, which animates the pager
                    // there; the resulting currentPage change also restarts MarketIPOUI's 3-second
                    // auto-advance wait.
                    Box(modifier = Modifier.size(4.dp).background(color, MaterialTheme.shapes.small).clickable { onIndicatorClicked(onIndicatorClick, index) }
                    )
                }
            }
        }
    }
}
