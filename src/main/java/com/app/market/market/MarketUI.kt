/*
 * Builds the market tab screen on top of a MarketVM that is picked by the key in LocalViewMode. It
 * hands that view model the navigation controller and starts loading sectors and the featured rank
 * when the screen enters composition, then cancels both when it leaves. Taps on the search pill
 * and the exchange tabs are throttled to 200 ms and sent to MarketVM's event actions or to
 * navigation. The scrolling body reads the view model's states to show index, featured rank, IPO
 * and industry sector sections for the selected exchange.
 */
@file:JvmName("MarketUIScreen")

package com.app.market.market

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.market.vm.MarketVM
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.applyFont
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultFontFamily
import com.app.ui.theme.mediumTextStyle
import com.app.ui.theme.regularTextStyle
import com.app.ui.theme.textStyleOf
import com.app.ui.ui.compose.baseModifier
import com.app.ui.ui.compose.getHorizontalPadding
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.compose.statusBarHeightModifier
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.viewmodel.LocalViewMode

/**
 * Stateless toward its caller: everything it shows comes from MarketVM, and navigation goes
 * through the given Nav3Controller, which is also handed to the view model.
 */
@Composable
internal fun MarketUI(navController: Nav3Controller) {
    // The cast throws at runtime if marketVMKey does not hold a String. viewModel(key) returns the
    // same MarketVM for the same key within the current ViewModelStoreOwner, so the key decides
    // which instance this screen shares.
    val preMarketVM = LocalViewMode.marketVMKey.value as String
    val marketVM = viewModel<MarketVM>(key = preMarketVM)
    // Keyed on Unit, so it runs once each time MarketUI enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        marketVM.attachNavController(navController)
    }
    // Loading starts when the screen enters composition and is torn down in onDispose.
    // refreshFeaturedRank is passed the rank that is already selected, so returning to the screen
    // reloads the same rank.
    DisposableEffect(Unit) {
        marketVM.loadSectors()
        marketVM.refreshFeaturedRank(marketVM.featuredRankUiState.currentFeaturedRank.value)

        onDispose {
            // Safe calls because either handle may be null if that loading never started.
            marketVM.featuredRank?.cancel()
            marketVM.sectorJob?.cancel()
        }
    }

    // uiState holds what the layout reads; eventAction is the entry point for user actions such as
    // changing the exchange.
    val uiState = marketVM.uiState
    val eventActioner = marketVM.eventAction

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = getHorizontalPadding()),
    ) {
        // Pushes the content below the system status bar.
        Spacer(modifier = Modifier.statusBarHeightModifier())
        //顶部搜索栏
        Row(
            modifier = Modifier.baseModifier()
                .height(44.dp)
                .fillMaxWidth()
                .padding(horizontal = getHorizontalPadding()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shrinks the title text as needed so it fits its 0.21 share of the row, up to 18 sp.
            AutoSizeText(
                text = stringResource(R.string.app_market),
                style = textStyleOf(fontFamily = defaultFontFamily()),
                maxTextSize = 18.sp,
                modifier = Modifier
                    .weight(0.21f)
                    .padding(end = 4.dp),
            )

            // The weights 0.21, 0.58 and 0.21 add up to 1, so the title and the empty right slot
            // are equal in width and the search pill stays centered.
            Row(
                modifier = Modifier
                    .weight(0.58f)
                    .height(36.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        //200毫秒内的重复点击不响应
                        val currentTimeMillis = System.currentTimeMillis()
                        // Example: last click at 1000 ms, now 1150 gives 950 < 1000, so the tap is
                        // ignored; at 1250 it gives 1050, so the tap goes through. The exchange
                        // tabs call the same getLastClickTime/setLastClickTime pair.
                        if (currentTimeMillis - 200 < getLastClickTime()) {
                            return@clickable
                        }

                        // Search opens only when checkLogin returns true.
                        if (LocalUserUtils.checkLogin()) {
                            MarketScreen.openSearch(navController)
                        }
                        // The time is stored even when the user is not logged in, so any accepted
                        // tap starts a new 200 ms window.
                        setLastClickTime(currentTimeMillis)
                    }
                    .background(
                        colorResource(AppColor.current.searchBackground()),
                        RoundedCornerShape(100)
                    )
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                //搜索提示
                Text(
                    text = stringResource(R.string.app_optional_search_hint2),
                    style = regularTextStyle().applyFont(),
                    modifier = Modifier
                        .weight(1f)
                        .offset(y = (-1).dp)
                )

                // The icon is tinted from the theme's searchIcon color.
                Image(
                    painter = painterResource(R.drawable.ic_search_optional),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(colorResource(AppColor.current.searchIcon())),
                )
            }

            // Left empty on purpose: it only reserves width to balance the title.
            Row(
                modifier = Modifier.weight(0.21f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
            }
        }


        //交易所切换
        LazyRow(
            modifier = Modifier.baseModifier()
                .background(colorResource(AppColor.current.pageBackground()))
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = getHorizontalPadding()),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // The list is read by index, and key = null means items are tracked by position.
            val list = uiState.exchangeList
            items(
                list.size,
                key = null,
                itemContent = {
                    val item = list[it]

                    val selected = item == uiState.currentExchange.value
                    val textColor =
                        colorResource(if (selected) AppColor.current.tabSelected() else AppColor.current.tabNormal())
                    val textStyle =
                        if (selected) mediumTextStyle() else regularTextStyle()

                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Together with the spacer below the text, this splits spare height evenly
                        // above and below the label.
                        Spacer(modifier = Modifier.weight(1f))

                        // Selection is not stored here: the tap only reports the exchange, and the
                        // look comes from comparing item with uiState.currentExchange on the next
                        // recomposition.
                        Text(
                            text = item.showString(),
                            style = textStyle.copy(color = textColor),
                            modifier = Modifier.clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                //200毫秒内的重复点击不响应
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - 200 < getLastClickTime()) {
                                    return@clickable
                                }

                                // Runs only after the 200 ms check; the timestamp is then stored
                                // for the next tap.
                                eventActioner.selectExchange(item)
                                setLastClickTime(currentTimeMillis)
                            }
                        )

                        Spacer(modifier = Modifier.weight(1f))

                        // The indicator is always laid out at 16 × 4 dp and is only transparent
                        // when not selected, so tab heights stay the same when the selection
                        // changes.
                        Spacer(
                            modifier = Modifier
                                .size(width = 16.dp, height = 4.dp)
                                .background(
                                    color = if (selected) colorResource(AppColor.current.tabIndicator()) else Color.Transparent,
                                    shape = RoundedCornerShape(100)
                                )
                        )
                    }
                }
            )
        }

        // This ScrollState is passed to featuredRankUI; it is not attached to the LazyColumn
        // below.
        val stateLazyColumn = rememberScrollState()
        LazyColumn(
            modifier = Modifier
                .background(colorResource(AppColor.current.pageBackground()))
                .weight(1f)
        ) {
            // A fixed key keeps this item's identity while later items appear or disappear.
            item(key = "index") {
                //指数
                MarketIndexUI(
                    marketVM.currentExchange.value,
                    navController = navController,
                    modifier = Modifier
                )
            }
            //精选榜
            featuredRankUI(
                this, marketVM.featuredRankState,
                rememberScrollState = stateLazyColumn,
            )
            // Pinned to the top once the rows above scroll off; its content comes from
            // MarketUIKt.emptyStickyHeader.
            stickyHeader(content = MarketUIKt.emptyStickyHeader)
            // The item always exists under key "ipo" but draws nothing unless the current exchange
            // is HK.
            item(key = "ipo") {
                // Reads marketVM.currentExchange directly, so switching exchange recomposes this
                // item.
                if (marketVM.currentExchange.value == Exchange.HK) {
                    //IPO
                    MarketIPOUI(marketVM.marketIpoState)
                }
            }
            // Each callback reads uiState.currentExchange when it is tapped, so navigation uses
            // the exchange selected at that moment.
            item(key = "sector") {
                //行业板块
                IndustrySector(
                    marketVM.sectorState,
                    onClick = {
                        MarketScreen.openIndustrySector(
                            navController,
                            uiState.currentExchange.value,
                            uiState.sectorState.industrySectorUiState.index.value
                        )
                    },
                    toSectorDetails = { name, code ->
                        MarketScreen.openSectorDetail(navController, name, code, uiState.currentExchange.value)
                    },
                    toSectorDetail = { code ->
                        TradeScreen.openQuotation(navController, uiState.currentExchange.value, code)
                    }
                )
            }

            // Adds no content, only 20 dp of space after the last section.
            item {
                //增加底部安全距离
                Spacer(
                    modifier = Modifier
                        .height(20.dp)
                )
            }

        }//正文LazyColumn
    }
}
