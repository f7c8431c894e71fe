package com.app.trade.quotation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.user.AccountManager
import com.app.base.bean.user.AppUserBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.ActivityHolder
import com.app.base.utils.ExternalLinkUtils
import com.app.base.utils.kt.orDefault
import com.app.chart.compose.IndexUI
import com.app.chart.set.UserSetInfo
import com.app.trade.bean.OptionBean
import com.app.trade.quotation.ui.RelateStockUI
import com.app.trade.quotation.vm.UsOptionVM
import com.app.trade.trade.vm.OptionalVM
import com.app.ui.StockColor
import com.app.ui.nav.TradeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.buttonSize
import com.app.ui.theme.composeColor
import com.app.ui.theme.priceSize
import com.app.ui.theme.timeSize
import com.app.ui.theme.titleSize
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.OpenAccountsButton
import com.app.ui.ui.common.OptionButton
import com.app.ui.ui.components.TabButton
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.composeImage as ComposeImage
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.compose.sectionDivider
import com.app.ui.ui.kit.KitLine
import com.app.ui.ui.search.SearchDialog
import com.app.ui.ui.search.SearchVM

@Composable
fun USOptionMainUI(
    navController: Nav3Controller = remember { Nav3Controller() },
    symbol: String?,
    exchange: String?
) {

    val vm = viewModel<UsOptionVM>()
    val searchVM = viewModel<SearchVM>()

    val option = vm.currentOption.collectAsStateWithLifecycle()

    val realStock = vm.relateStock.collectAsStateWithLifecycle()

    val showSearch = remember { mutableStateOf(false) }
    val isTargetInViewport = remember { mutableStateOf(true) }

    SearchDialog(searchVM, showSearch) { stock, isOption ->
        val stockExchange = stock.exchange
        val stockSymbol = stock.symbol
        // Navigation happens only when the picked result has both an exchange and a symbol;
        // otherwise the tap is ignored.
        if (stockExchange != null && stockSymbol != null) {
            TradeScreen.navigateToTradeBySymbol(
                navController,
                typeToExchange(stockExchange),
                stockSymbol,
                isOption
            )
        }
    }

    // Keyed on Unit, this runs once per entry into the composition; a later change of symbol does
    // not reload the view model.
    LaunchedEffect(key1 = Unit) {
        // With a null symbol nothing is loaded and the screen stays on whatever the view model
        // already holds.
        symbol?.run {
            vm.initWithSymbol(this)
        }
    }

    AppTitleUI({
        TopUI(
            option.value,
            vm,
            isTargetInViewport,
            onBack = { navController.navigateBack() },
            searchClick = { showSearch.value = true }
        )
    }, 0.dp) {
        var selectPage = rememberSaveable {
            mutableIntStateOf(0)
        }
        val tabTitle = remember {
            arrayListOf(
                R.string.app_quotation,
                R.string.quotation_prop_option
            )
        }
        val pagesUI = listOf<@Composable () -> Unit>(
            {
                OptionUI(vm, navController, isTargetInViewport)
            },
            {
                // The related-stock page stays empty until the view model supplies a related
                // stock.
                realStock.value?.run {
                    RelateStockUI(Modifier.fillMaxWidth(), this) {
                        TradeScreen.navigateToTrade(navController, this)
                    }
                }
            }
        )

        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(horizontal = horizontalPadding)
            ) {

                tabTitle.forEachIndexed { index, titleRes ->
                    TabButton(
                        stringResource(titleRes),
                        selectPage.intValue == index
                    ) {
                        selectPage.intValue = index
                        // Leaving the option tab marks the header target as off-screen, so the top
                        // bar switches from the trade-state line to the live price while the other
                        // page is shown.
                        if (selectPage.intValue != 0) {
                            isTargetInViewport.value = false
                        }
                    }
                }

            }
        }

        Column(modifier = Modifier.weight(1f)) {
            // The index is clamped to the last page, so a restored or out-of-range selectPage
            // value can never index past pagesUI.
            pagesUI[minOf(selectPage.intValue, pagesUI.size - 1)]()
        }

        // The index strip and action bar appear only on the first tab.
        if (selectPage.intValue == 0) {
            // 美股指数
            IndexUI(Exchange.US)

            Column(modifier = Modifier.padding(horizontal = horizontalPadding)) {
                KitLine(isHorizontal = true)

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .height(44.dp)
                ) {
                    OptionButton {
                        // The option button only switches to the second tab; it does not navigate
                        // away.
                        selectPage.intValue = 1
                    }

                    Spacer(modifier = Modifier.width(12.dp))

                    // Whether the trade button or the open-account button shows depends on an
                    // account for the exchange passed in, not on the option being viewed.
                    val canEnterTradePage = AccountManager.hasAccount(Exchange.forType(exchange))
                    if (canEnterTradePage) {

                        // 交易
                        Box(
                            modifier = Modifier
                                .height(44.dp)
                                .fillMaxWidth()
                                .background(
                                    AppColor.current.primary.composeColor,
                                    RoundedCornerShape(100f)
                                )
                                .click {
                                    // Tapping trade before the option has loaded does nothing,
                                    // since the current option is still null.
                                    option.value
                                        ?.run {
                                            TradeScreen.openTradeByCode(navController, this)
                                        }
                                },
                            contentAlignment = Alignment.Companion.Center
                        ) {
                            Text(
                                stringResource(R.string.app_trade),
                                style = titleTextStyle(buttonSize())
                                    .copy(Color.Companion.White)
                            )
                        }

                    } else {
                        OpenAccountsButton(Modifier.fillMaxWidth()) {
                            val user: AppUserBean? = LocalUserUtils.appUser.value
                            // A signed-in user with a password goes to the external
                            // account-opening flow; anyone else is sent to the user page first.
                            if (user != null && user.hasPassword) {
                                ExternalLinkUtils.openAccount(ActivityHolder.mainActivity)
                            } else {
                                UserScreen.openUserPage(navController)
                            }
                        }
                    }

                }
            }
        }
    }

}

@Composable
fun TopUI(
    bean: OptionBean?,
    vm: UsOptionVM,
    isVisible: MutableState<Boolean>,
    onBack: () -> Unit = {},
    searchClick: () -> Unit = {}
) {
    val optionalVM = viewModel<OptionalVM>()
    val isCollect = optionalVM.collect.collectAsState()

    val currentTradeState = vm.currentTradeState.collectAsStateWithLifecycle()
    val currentPrice = vm.currentPriceFlow.collectAsStateWithLifecycle()

    // The star state follows the shown option; while bean is null the previous stock stays set in
    // the optional view model.
    LaunchedEffect(bean) {
        if (bean != null) {
            optionalVM.setCurrentStock(bean)
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .height(44.dp)
            .padding(horizontal = horizontalPadding)
    ) {
        BackIconButton(onBack)

        Spacer(modifier = Modifier.width(12.dp))

        Box(modifier = Modifier.weight(1f)) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = bean?.showName.orDefault(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleTextStyle(titleSize())
                )

                Row(
                    modifier = Modifier.heightIn(min = 18.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 净值以及涨跌幅

                    if (isVisible.value) {
                        val str = currentTradeState.value.getTimeString(LocalContext.current)
                        val style = bodyTextStyle(timeSize())
                        // Green is used only when the trading state reports green; a null state
                        // falls back to the normal colour.
                        val color = if (currentTradeState.value.state?.isGreen == true) {
                            AppColor.current.stateGreen.composeColor
                        } else {
                            AppColor.current.stateNormal.composeColor
                        }
                        Text(
                            text = str,
                            style = style
                                .copy(color = color)
                        )
                    } else {
                        Text(
                            text = "${currentPrice.value.currentPrice.orDefault()} ${currentPrice.value.priceDes.orDefault()}",
                            color = StockColor.colorForDecimal(
                                currentPrice.value.isCurrentRise
                            ),
                            style = bodyTextStyle(priceSize())
                        )
                    }


                }
            }
        }

        Spacer(modifier = Modifier.width(10.dp))

        /**
         *  搜索按钮
         */
        ComposeImage(
            R.drawable.ic_search_optional,
            tint = AppColor.current.iconTint.composeColor,
            modifier = Modifier
                .size(24.dp)
                .click {
                    searchClick()
                }
        )
        Spacer(modifier = Modifier.width(10.dp))

        // A collected item shows the filled star without tint so its own colours stay; otherwise
        // the outline icon takes the theme tint.
        val imgRes = if (isCollect.value) R.mipmap.app_star else R.mipmap.app_star_2
        val tint = if (isCollect.value) {
            null
        } else {
            AppColor.current.iconTint.composeColor
        }

        /**
         *  自选按钮
         */
        ComposeImage(
            imgRes,
            tint = tint,
            modifier = Modifier
                .size(24.dp)
                .click(500) {
                    optionalVM.toggleCurrentStock()
                }
        )

    }
}

@Composable
fun quotationSection(
    vm: UsOptionVM,
    navController: Nav3Controller
) {

    val rowInfos = vm.rowInfosFlow.collectAsStateWithLifecycle()

    // The expand state starts from the saved user setting, so the grid keeps its last expanded or
    // collapsed look across screens.
    val isExpand = remember { mutableStateOf(UserSetInfo.getShowQuotationPageExpandFlagTemp()) }


    val relatedStock = vm.relateStock.collectAsStateWithLifecycle()


    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        // 行情
        RowGridUI(
            items = rowInfos.value,
            showAll = isExpand.value,
            modifier = Modifier.Companion
                .padding(top = 0.dp)
                .click {
                    // The persisted flag is written before the local state flips, so both take the
                    // same negated value; reversing the two lines would save the already-toggled
                    // value inverted.
                    UserSetInfo.setShowQuotationPageExpandFlag(!isExpand.value)
                    isExpand.value = !isExpand.value
                }
        ) {}


        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .click {
                    // Same toggle as tapping the grid: the arrow row and the grid must stay in
                    // step, so both write the setting and then flip the state.
                    UserSetInfo.setShowQuotationPageExpandFlag(!isExpand.value)
                    isExpand.value = !isExpand.value
                }
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_quotation_down),
                contentDescription = null,
                modifier = Modifier.Companion
                    .padding(vertical = 4.dp)
                    .size(width = 48.dp, height = 16.dp)
                    .rotate(if (isExpand.value) 180f else 0f)
            )
        }


        relatedStock.value?.run {
            RelateStockUI(
                Modifier.Companion
                    .fillMaxWidth(),
                this
            ) {
                TradeScreen.navigateToTrade(navController, this)
            }
        }

        Box(
            modifier = Modifier.Companion
                .sectionDivider()
                .fillMaxWidth()
                .height(8.dp)
                .background(AppColor.current.divider.composeColor)
        )
    }
}

@Composable
fun OptionUI(
    vm: UsOptionVM,
    navController: Nav3Controller,
    isTargetInViewport: MutableState<Boolean>
) {
    val option = vm.currentOption.collectAsStateWithLifecycle()

    // The tracked header is the first item of the list below, so this index must follow it if the
    // item order changes.
    val targetItemIndex = 0
    val listState = rememberLazyListState()

    // 关键状态：记录子项在父容器中的「实时位置」
    val childOffsetInItem = remember { mutableStateOf(0) }
    // 记录子项高度
    val childHeight = remember { mutableStateOf(0) }
    // 父容器高度
    val lazyColumnHeight = remember { mutableStateOf(0) }

    // 监听关键状态变化：任意状态变化时重新检查
    LaunchedEffect(
        listState,
        childOffsetInItem.value,
        childHeight.value,
        lazyColumnHeight.value
    ) {
        // Only the first visible index and its scroll offset are read, so the flow emits on
        // scrolling; size changes reach the check through the effect keys above.
        snapshotFlow {
            listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
        }.collect {
            ViewportCollector(
                listState,
                isTargetInViewport,
                targetItemIndex,
                childOffsetInItem,
                childHeight,
                lazyColumnHeight
            ).emit(it)
        }
    }

    LazyColumn(
        modifier = Modifier
            .padding(horizontal = horizontalPadding)
            // 获取 LazyColumn 高度
            .onGloballyPositioned {
                // The list height is written here on every layout pass and feeds the viewport
                // check, so the header position is judged against the current visible area.
                lazyColumnHeight.value = it.size.height
            },
        state = listState
    ) {
        item {
            with(OptionItem(
                vm = vm,
                childOffsetInItem = childOffsetInItem,
                childHeight = childHeight,
            )) { OptionItemContent() }
        }

        item {
            quotationSection(vm, navController)
        }

        // The chart and transaction items render nothing while the current option is null, but
        // their slots remain in the list.
        item {
            OptionUIChart(option)(this)
        }

        item {
            relationContent(vm)
        }

        item {
            Spacer(modifier = Modifier.height(10.dp))
        }

        item {
            OptionUITransactions(option, navController)(this)
        }

        item {
            Spacer(modifier = Modifier.height(10.dp))
        }

    }
}
