/*
 * Renders the account detail screen in Compose. AccountDetailUI gets AccountDetailVM, subscribes
 * to account-info socket pushes, forwards two bus events to the view model and selects the
 * requested account once. It then lays out a header with an account picker dialog and a scrolling
 * list of balance, buying-power, cash and per-currency sections. Every section reads the same
 * AccountDetailUiState, mostly its nullable data value, so missing data becomes placeholders or
 * empty text instead of failing. Numeric strings are shown to two decimal places through the
 * shared formatWithScale utility. Account switching runs through the state's event callbacks.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bus.Bus
import com.app.base.utils.kt.formatWithScale
import com.app.base.utils.kt.orPlaceholder
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.api.trade.response.CashBalanceResponse
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyFont
import com.app.ui.theme.captionFont
import com.app.ui.theme.emphasisFont
import com.app.ui.theme.footnoteFont
import com.app.ui.theme.labelFont
import com.app.ui.theme.smallFont
import com.app.ui.theme.subtitleFont
import com.app.ui.theme.themeColor
import com.app.ui.theme.titleFont
import com.app.ui.theme.toBoldStyle
import com.app.ui.theme.toLargeStyle
import com.app.ui.theme.toTextStyle
import com.app.ui.theme.valueFont
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.dialog.AccountDialog
import com.app.ui.ui.kit.Divider
import com.app.user.account.account.state.AccountDetailUiState
import com.app.user.account.account.vm.AccountDetailVM

/**
 * Lets a nullable string call the imported two-argument formatWithScale as a one-argument
 * extension. A null receiver is passed straight to that utility, so a chain like
 * `x?.mgnValue.formatWithScale(2)` still calls it when the field is null.
 */
private fun String?.formatWithScale(scale: Int) = formatWithScale(this, scale)

@Composable
private fun InfoRow(title: String, value: String?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
    ) {
        Text(
            text = title,
            style = captionFont().toTextStyle(),
        )

        // The weighted spacer takes all the leftover width, which pushes the value text to the
        // trailing edge.
        Spacer(Modifier.weight(1f))

        Text(
            text = value?.formatWithScale(2).orPlaceholder(),
            style = captionFont().toTextStyle()
        )
    }
}

@Composable
fun BalanceCard(uiState: AccountDetailUiState) {
    // The image is drawn before the Column, so the text content is layered over the decorative
    // icon in the top-end corner.
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        Color(0xFF3651D8), Color(0xFF3C8AF7)
                    )
                )
            ), contentAlignment = Alignment.TopStart
    ) {

        Image(
            painter = painterResource(R.mipmap.account_detail_icon),
            contentDescription = null,
            modifier = Modifier
                .size(88.dp, 82.dp)
                .align(Alignment.TopEnd)
                .clip(RoundedCornerShape(16.dp))
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The currency in parentheses falls back to the placeholder while data is null, so the
            // label still renders before the first load.
            Text(
                text = stringResource(R.string.net_asset_value) + "(${uiState.data.value?.currency.orPlaceholder()})",
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 20.dp),
                style = titleFont().toLargeStyle()
            )

            // The asset value is shown in two pieces. Its first part is in the large value style
            // and its second part is in a smaller style beside it, bottom-aligned. The second part
            // is lifted 2 dp so the two baselines sit closer.
            val accountValue = uiState.data.value?.asset
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 20.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = accountValue?.first.orPlaceholder(),
                    style = valueFont().toLargeStyle()
                )

                Text(
                    text = accountValue?.second.orPlaceholder(),
                    modifier = Modifier.offset(y = (-2).dp),
                    style = subtitleFont().toLargeStyle(),
                )
            }

            Column(
                modifier = Modifier
                    .padding(horizontal = 7.dp)
                    .padding(bottom = 8.dp)
                    .fillMaxWidth()
                    .background(
                        themeColor(AppColor.current.panelBackground), RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {

                InfoRow(
                    stringResource(R.string.securities_value),
                    uiState.data.value?.marketValue, modifier = Modifier.padding(vertical = 6.dp)
                )

                Spacer(modifier = Modifier.height(4.dp))

                // The dot color is whatever StockColor assigns to the input "1". The next row uses
                // "-1", so the two rows get the colors for opposite signs.
                LegendRow(
                    StockColor.colorForValue("1"),
                    stringResource(R.string.long_market_capitalization),
                    uiState.data.value?.longMarketValue
                )

                // The row labelled as short market cap displays the loanValue field.
                LegendRow(
                    StockColor.colorForValue("-1"),
                    stringResource(R.string.short_market_cap),
                    uiState.data.value?.loanValue
                )

                Spacer(modifier = Modifier.height(4.dp))

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            themeColor(AppColor.current.sectionBackground), RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 5.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Unlike the InfoRow values, this goes through the private extension with no
                    // orPlaceholder. When mgnValue is null, the label is followed by whatever the
                    // utility returns for null.
                    Text(
                        text = stringResource(R.string.warehouse_can_be_stored_at_value) + "  " + uiState.data.value?.mgnValue.formatWithScale(2),
                        style = bodyFont().toTextStyle()
                    )
                }

                InfoRow(
                    stringResource(R.string.cash),
                    uiState.data.value?.ledger, modifier = Modifier.padding(vertical = 9.dp)
                )

                InfoRow(
                    stringResource(R.string.processing_funds),
                    uiState.data.value?.navOffset, modifier = Modifier.padding(vertical = 9.dp)
                )

                InfoRow(
                    stringResource(R.string.accumulated_interest_this_month),
                    uiState.data.value?.MTDInt, modifier = Modifier.padding(vertical = 9.dp)
                )

            }
        }
    }
}

@Composable
private fun LegendRow(color: Color?, title: String, value: String?) {
    Row(
        modifier = Modifier.padding(vertical = if (color == null) 9.dp else 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .size(6.dp)
                .background(color ?: Color.Transparent, RoundedCornerShape(4.dp))
        )

        Spacer(modifier = Modifier.width(4.dp))
        Text(text = title, style = bodyFont().toBoldStyle())

        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = value?.formatWithScale(2).orPlaceholder(),
            style = captionFont().toTextStyle()
        )
    }
}

@Composable
fun BuyPowerSection(uiState: AccountDetailUiState) {
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .padding(top = 12.dp)
    ){

        Text(
            text = stringResource(R.string.purch_power),
            modifier = Modifier.padding(vertical = 3.dp),
            style = labelFont().toTextStyle()
        )

        Spacer(modifier = Modifier.height(8.dp))

        InfoRow(
            uiState.data.value?.getBuyPowerTitle().orEmpty(),
            uiState.data.value?.buyPower.orEmpty(), modifier = Modifier.padding(vertical = 5.dp)
        )

        Spacer(modifier = Modifier.height(4.dp))

        InfoRow(
            stringResource(R.string.margin_limit),
            uiState.data.value?.mgnLimit, modifier = Modifier.padding(vertical = 5.dp)
        )

        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
private fun DropdownHeader(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String = "",
    showDialog: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(Modifier.align(Alignment.CenterStart)) {
            BackIconButton(onClick)
        }

        Row(
            modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // Ignore clicks within 200 ms of the previous one
                val currentTime = System.currentTimeMillis()
                // lastClickTime is a top-level variable imported from the shared compose package.
                // Other code that uses it affects this check, and it is only updated when a click
                // is accepted. For example, if the last accepted click was at 1000, a click at
                // 1150 is dropped and one at 1200 opens the dialog.
                if (currentTime - 200 >= lastClickTime) {
                    showDialog()
                    lastClickTime = currentTime
                }
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                style = labelFont().toTextStyle(),
            )

            Spacer(modifier = Modifier.width(4.dp))

            Icon(
                painter = painterResource(R.mipmap.orders_arrow_down),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = themeColor(AppColor.current.iconTint),
            )
        }
    }
}

@Composable
fun AccountDetailUI(
    navController: Nav3Controller,
    accountId: String?,
    accountType: String?
) {

    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so it outlives
    // recompositions of this screen.
    val vm: AccountDetailVM = viewModel()
    val uiState = vm.state.uiState
    val event = vm.state.event

    val scope = rememberCoroutineScope()

    // Keyed on Unit, so this runs once when the screen enters composition. Both bus observers run
    // in the composition's coroutine scope, which is cancelled when the screen leaves composition.
    DisposableEffect(Unit) {
        SocketManage.subscribe(SubscribeType.Position.AccountInfo)
        Bus.getBus("refreshAccount").observe(scope, 100) {
            vm.onBusEvent(it)
        }

        Bus.getBus("ws_reconnect").observe(scope, 100) {
            vm.onWsReconnect()
        }

        onDispose { }
    }

    // Keyed on Unit, so the account is selected only on first composition. Later changes to
    // accountId or accountType while the screen stays composed are not applied.
    LaunchedEffect(Unit) {
        vm.selectAccount(accountId, accountType)
    }

    // Dialog显示逻辑
    AccountDialog(
        show = uiState.showDialog,
        response = uiState.currentAccount.value,
        accountList = uiState.accountList,
        onClick = remember(event) { { event?.updateAccount?.invoke(it) } }
    )

    // The title shows the current account's name, or an empty string until one is selected. The
    // showDialog callback is remembered per event instance and does nothing while event is null,
    // just like the dialog's onClick.
    AppTitleUI(
        title = {
            DropdownHeader(
                modifier = Modifier,
                onClick = {
                    navController.navigateBack()
                },
                text = if (uiState.currentAccount.value != null) uiState.currentAccount.value!!.accountName else "",
                showDialog = remember(event) { { event?.showDialog?.invoke() } }
            )
        }
    ) {
        Content(
            uiState = uiState,
        )
    }
}

@Composable
fun CashSummary( uiState: AccountDetailUiState) {
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .padding(bottom = 12.dp)         // 底部间距
    ){
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.cash),
            modifier = Modifier.padding(vertical = 3.dp),
            style = labelFont().toTextStyle()
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.cash_total),
            style = bodyFont().toBoldStyle()
        )

        Spacer(modifier = Modifier.height(4.dp))

        Row(
            modifier = Modifier
                .padding(bottom = 12.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The ledger is parsed to BigDecimal, turned back into text and formatted to two
            // places, and the integer part is what comes before the first ".". For example, if the
            // formatted text is "1234.50", this shows "1234" and the next Text shows ".50". The
            // same chain is evaluated up to three times on each composition.
            Text(
                text = parseBigDecimal(uiState.data.value?.ledger).toString().formatWithScale(2)
                    .split(".")[0],
                style = emphasisFont().toTextStyle()
            )

            // The fractional part comes from the same two-place formatted value used for the
            // integer part. A formatted value with no "." shows ".00".
            Text(
                text = "." + if (parseBigDecimal(uiState.data.value?.ledger).toString().formatWithScale(2)
                        .split(".").size < 2
                ) "00" else parseBigDecimal(uiState.data.value?.ledger).toString().formatWithScale(2).split(".")[1],
                style = footnoteFont().toTextStyle()
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        Row(verticalAlignment = Alignment.Top) {

            // The fixed 116 dp width keeps the first label column stable. The second column takes
            // only the width its content needs.
            LabeledValue(
                Modifier.width(116.dp),
                stringResource(R.string.same_day_fund_deposits_and_withdrawals),
                uiState.data.value?.cashIO
            )
            Spacer(modifier = Modifier.width(8.dp))

            LabeledValue(
                title = stringResource(R.string.balance_on_the_next_trading_day),
                value = uiState.data.value?.curOutstanding
            )
        }
    }
}

@Composable
private fun LabeledValue(modifier: Modifier = Modifier, title: String, value: String?) {
    Column(modifier) {
        Text(
            text = title,
            style = bodyFont().toBoldStyle()
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = value?.formatWithScale(2).orPlaceholder(),
            style = smallFont().toTextStyle(),
        )
    }
}

@Composable
private fun CashDetailCard(modifier: Modifier = Modifier, data: CashBalanceResponse) {

    Column(modifier) {

        // divider
        Divider()

        Spacer(modifier = Modifier.height(20.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only USD and CNY have their own flag. Every other currency code, HKD included, falls
            // through to the HK flag.
            val flagRes = when (data.currency) {
                "USD" -> R.mipmap.circle_us
                "CNY" -> R.mipmap.circle_china
                else -> R.mipmap.circle_hk
            }

            Image(
                painter = painterResource(flagRes),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )

            // A currency other than the three listed gets an empty title, so the row reads only
            // "(CODE)".
            val cashTitle = when (data.currency) {
                "USD" -> stringResource(R.string.cash_us)
                "HKD" -> stringResource(R.string.cash_hk)
                "CNY" -> stringResource(R.string.cash_rmb)
                else -> ""
            }
            Text(text = cashTitle + "(${data.currency})", style = captionFont().toTextStyle())
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = data.ledger.formatWithScale(2),
                style = smallFont().toTextStyle()
            )
        }

        // 各项明细
        LegendRow(
            null,
            stringResource(R.string.withdrawal_of_cash),
            data.curAvail.formatWithScale(2)
        )
        LegendRow(
            null,
            stringResource(R.string.accumulated_interest_this_month),
            data.mtdInt.formatWithScale(2)
        )
        LegendRow(
            null,
            stringResource(R.string.same_day_fund_deposits_and_withdrawals),
            data.cashIO.formatWithScale(2)
        )

        // The extra T+1 row, showing sseCnyLeg, is added only for CNY balances.
        if (data.currency == "CNY") {
            LegendRow(null, "T+1", data.sseCnyLeg.formatWithScale(2))
        }
    }
}

@Composable
fun Content(
    uiState: AccountDetailUiState
) {

    LazyColumn {
        item { BalanceCard(uiState = uiState) }

        item { BuyPowerSection(uiState = uiState) }

        item { Divider() }

        item { CashSummary(uiState = uiState) }

        // 每个 response 作为 LazyList 的一项单独展示
        uiState.cashBalance.value.forEach { cashBalance ->
            item { CashDetailCard(Modifier.padding(horizontal = 4.dp), cashBalance) }
        }
    }
}

@Composable
fun CashItem(cashBalance: CashBalanceResponse) {
    CashDetailCard(Modifier.padding(horizontal = 4.dp), cashBalance)
}
