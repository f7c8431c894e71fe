/*
 * Renders the account summary panel in Jetpack Compose from an AccountState, reading every value
 * from accountState.state and passing every tap to accountState.event. From top to bottom it draws
 * an exchange tab row, a divider, and then one of two things. With no account it shows an empty
 * state and an open-account button. With an account it shows a name row that opens AccountDialog,
 * a block with net asset value and three figures, a collapsible block with three more figures, and
 * a handle for expanding. Apart from the local dialog flag, the panel never changes exchange,
 * account, hidden or expanded state itself; it redraws once those state values change.
 */
package com.app.user.account.account.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.utils.kt.nullToEmpty
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.baseStyle
import com.app.ui.theme.boldFont
import com.app.ui.theme.boldStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.lightFont
import com.app.ui.theme.mediumFont
import com.app.ui.theme.regularFont
import com.app.ui.theme.regularStyle
import com.app.ui.theme.whiteFont
import com.app.ui.ui.EmptyView
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.screenPadding
import com.app.ui.ui.dialog.AccountDialog
import com.app.user.account.account.state.AccountState

/**
 * Shows one label over one value. When isHiddenAccount is set, the value becomes a fixed mask, so
 * its length and colour give nothing away; the mask always uses textPrimary.
 */
@Composable
private fun ColumnScope.AccountItemUI(
    textKey: String,
    textValue: String,
    stockType: Boolean = false,
    isHiddenAccount: Boolean = false
) {
    // Only shown profit/loss values take their colour from StockColor.colorForValue, which gets
    // textValue and falls back to textPrimary; other figures always use textPrimary.
    val color = if (stockType && !isHiddenAccount) StockColor.colorForValue(
        textValue,
        colorResource(id = AppColor.current.textPrimary)
    ) else colorResource(id = AppColor.current.textPrimary)

    // The label keeps the regular style; only the value below it gets the colour chosen above.
    Text(text = textKey, style = regularStyle(regularFont()))
    Spacer(modifier = Modifier.height(2.dp))
    // Takes a 10 to 16 sp size range along with a style that carries the chosen colour.
    AutoSizeText(
        text = if (isHiddenAccount) "******" else textValue,
        minTextSize = 10.sp, maxTextSize = 16.sp, style = baseStyle().copy(color = color)
    )
}

/**
 * Emits its Row, Spacer and Column children straight into the caller's layout with no wrapping
 * container, so the caller's scope decides how they stack.
 */
@Composable
fun AccountUI(accountState: AccountState) {
    // Every displayed value comes from state, and every user action goes through event.
    val state = accountState.state
    val event = accountState.event


    Row(
        modifier = Modifier
            .height(44.dp)
            .fillMaxWidth()
            .background(colorResource(id = AppColor.current.background)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Draws one tab for each entry in exchangeList, in list order. The current tab is found by
        // equality with state.exchange.value, so a null or unlisted exchange highlights no tab.
        state.exchangeList.forEach { it ->
            val isCurrent = it == state.exchange.value
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .click {
                        // Tapping any tab, including the current one, hands that exchange to
                        // updateExchangeEvent; the highlight moves only after state.exchange
                        // changes.
                        event.updateExchangeEvent(it)
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(11.dp))
                var commonTypeTxt = it.showString()
                // Uses the same test as isCurrent: the selected tab gets the bold style, and the
                // others get the regular style with a medium font.
                val fontWeight =
                    if (state.exchange.value == it) boldStyle(boldFont()) else regularStyle(
                        mediumFont()
                    )
                Text(
                    text = commonTypeTxt,
                    style = fontWeight
                )
                // The weighted spacer takes up the rest of the 44 dp height, which pushes the
                // indicator bar down to the bottom edge.
                Spacer(modifier = Modifier.weight(1f))
                if (isCurrent) {
                    // A 16 by 4 dp rounded bar marks the current tab; other tabs leave this space
                    // empty.
                    Spacer(
                        modifier = Modifier
                            .height(4.dp)
                            .width(16.dp)
                            .background(
                                colorResource(id = AppColor.current.selected),
                                RoundedCornerShape(10.dp)
                            )
                    )
                }
            }

            // The 20 dp gap follows every tab, the last one included.
            Spacer(modifier = Modifier.width(20.dp))
        }
    }


    // Draws a 1 dp accent-coloured line under the tabs, with screenPadding applied.
    Spacer(
        modifier = Modifier
            .screenPadding()
            .fillMaxWidth()
            .height(1.dp)
            .background(colorResource(id = AppColor.current.accent))
    )


    // Early return: with no account the panel ends after the empty state, so nothing below it is
    // composed, including the dialog flag.
    if (state.account.value == null) {
        //用户无交易账户的空状态
        val noAccountTxt =
            if (state.exchange.value?.outType == "US") stringResource(id = R.string.account_nothave_us) else stringResource(
                id = R.string.account_nothave_hk
            )
        // The US text is used only when the selected exchange's outType equals "US"; any other
        // outType, or a null exchange, gets the HK text.
        EmptyView(noAccountTxt)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 60.dp, vertical = 8.dp)
                .background(
                    colorResource(id = AppColor.current.selected),
                    RoundedCornerShape(100f)
                )
                .height(36.dp)
                .click {
                    // This is the only action offered without an account; the 36 dp pill keeps 60
                    // dp of horizontal padding on each side.
                    event.openAccountEvent()
                },
            contentAlignment = Alignment.Center
        ) {
            // The text colour is forced to opaque white on top of whiteFont, so it does not follow
            // the theme.
            Text(text = stringResource(id = R.string.open_account_now), style = whiteFont().copy(color = Color(0xFFFFFFFF)))
        }
        // Adds a 72 dp bottom margin to the empty state before returning.
        Spacer(modifier = Modifier.height(72.dp))
        return
    }
    // The dialog flag lives only in this composition. Because it is created after the early
    // return, it is dropped while there is no account and starts as false again when one appears.
    val isShowAccountDialog = remember { mutableStateOf(false) }

    // AccountDialog receives the MutableState itself rather than its value, together with the
    // current account and the full list; whatever its trailing lambda receives goes to
    // updateAccountEvent.
    AccountDialog(show = isShowAccountDialog, response = state.account.value, accountList = state.accountList) {
        event.updateAccountEvent(it)
    }

    Spacer(modifier = Modifier.height(16.dp))
    Row(
        modifier = Modifier.click {
            // The toggle works only with two or more accounts. For example, a list of size 1
            // leaves the flag false, so the dialog never opens.
            if (state.accountList.size > 1) {
                isShowAccountDialog.value = !isShowAccountDialog.value
            }
        },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Shows "--" when the account name is null.
        Text(
            text = state.account.value?.accountName ?: "--",
            style = boldStyle(boldFont())
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The arrow appears under the same size check as the click and turns 180 degrees while the
        // dialog flag is true.
        if (state.accountList.size > 1) {
            Image(
                painter = painterResource(id = R.mipmap.icon_phone_arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .rotate(if (isShowAccountDialog.value) 180f else 0f),
                colorFilter = ColorFilter.tint(colorResource(id = AppColor.current.textSecondary))
            )
        }
        Spacer(modifier = Modifier.width(20.dp))
    }
    Spacer(modifier = Modifier.height(12.dp))

    // This block's own click calls accountDetailEvent and covers the net-asset row and all three
    // figures; the eye icon inside carries a separate click.
    Column(
        modifier = Modifier
            .click {
                event.accountDetailEvent()
            },
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The label is the net asset text followed by the exchange's currency name in
                    // brackets. A null exchange leaves nullToEmpty to supply the part inside the
                    // brackets.
                    Text(
                        text = stringResource(id = R.string.net_asset_value) + "(" + (state.exchange.value?.showCurrencyName()
                            .nullToEmpty()) + ")",
                        style = regularStyle(regularFont())
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The eye shows closed while values are hidden and open otherwise. A tap calls
                    // hiddenAccountEvent, and the icon changes only once isHiddenAccount does.
                    Image(
                        painter = painterResource(id = if (state.isHiddenAccount.value) R.drawable.common_eyes_close else R.drawable.common_eyes_open),
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                            .offset(y = 2.dp)
                            .click {
                                event.hiddenAccountEvent()
                            },
                        colorFilter = ColorFilter.tint(colorResource(id = AppColor.current.textSecondary))
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // In hidden mode one fixed mask replaces both parts of the asset value, so
                    // neither part nor its length is shown.
                    if (state.isHiddenAccount.value) {
                        Text(
                            text = "******",
                            style = boldStyle(lightFont())
                        )
                    } else {
                        // The asset is a pair: first is drawn in the light style, and second in
                        // the base style raised 2 dp, with both bottom-aligned in this row.
                        Text(
                            text = state.accountInfo.value.asset.first,
                            style = boldStyle(lightFont())
                        )
                        Text(
                            text = state.accountInfo.value.asset.second,
                            style = boldStyle(baseStyle()),
                            modifier = Modifier.offset(y = (-2).dp)
                        )
                    }
                }
            }
            // The account-detail link has no click of its own and relies on the enclosing block's
            // click.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = stringResource(id = R.string.account_detail),
                    style = boldStyle(regularFont())
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(id = R.drawable.icon_account_right_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .size(14.dp)
                        .offset(y = 0.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // A 0.5 dp rule in the border colour separates the net asset value from the figures below.
        Spacer(
            modifier = Modifier
                .height(0.5.dp)
                .fillMaxWidth()
                .background(colorResource(id = AppColor.current.border))
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weights of 1.3, 1 and 1 split the row: the first column gets 1.3/3.3, about 39%, and
            // each other column about 30%. The last column is end-aligned.
            Column(
                modifier = Modifier
                    .weight(1.3f),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // Securities value is not a profit/loss figure, so it always stays textPrimary.
                AccountItemUI(
                    textKey = stringResource(id = R.string.securities_value),
                    textValue = state.accountInfo.value.mv,
                    isHiddenAccount = state.isHiddenAccount.value
                )

            }
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // stockType makes total and today's profit/loss take their colour from their own
                // value, unless values are hidden.
                AccountItemUI(
                    textKey = stringResource(id = R.string.asset_pl_position),
                    textValue = state.accountInfo.value.totalPl,
                    stockType = true,
                    isHiddenAccount = state.isHiddenAccount.value
                )

            }
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End
            ) {
                AccountItemUI(
                    textKey = stringResource(id = R.string.asset_pl_today),
                    textValue = state.accountInfo.value.todayPl,
                    stockType = true,
                    isHiddenAccount = state.isHiddenAccount.value
                )

            }
        }
        Spacer(modifier = Modifier.height(12.dp))

        // The extra figures expand and shrink vertically as isShowMore changes. They reuse the
        // 1.3/1/1 weights so their columns line up with the row above.
        AnimatedVisibility(
            visible = state.isShowMore.value,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Column(
                        modifier = Modifier.weight(1.3f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Unlike the other labels, which come from string resources, this title
                        // comes from getBuyPowerTitle on accountInfo.
                        AccountItemUI(
                            textKey = state.accountInfo.value.getBuyPowerTitle(),
                            textValue = state.accountInfo.value.buyPower,
                            isHiddenAccount = state.isHiddenAccount.value
                        )

                    }
                    Column(
                        modifier = Modifier
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        AccountItemUI(
                            textKey = stringResource(id = R.string.cash),
                            textValue = state.accountInfo.value.cash,
                            isHiddenAccount = state.isHiddenAccount.value
                        )
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {

                        // The processing-funds figure is read from handingCash.
                        AccountItemUI(
                            textKey = stringResource(id = R.string.processing_funds),
                            textValue = state.accountInfo.value.handingCash,
                            isHiddenAccount = state.isHiddenAccount.value
                        )
                    }
                }
            }
        }
    }

    // The handle sits outside the detail block, so a tap on it calls only expandedAccountEvent and
    // not accountDetailEvent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .click {
                event.expandedAccountEvent()
            },
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .width(60.dp)
                .height(14.dp)
                .background(
                    colorResource(id = AppColor.current.accent),
                    RoundedCornerShape(100.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The arrow stays upright while expanded and turns 180 degrees while collapsed,
            // following isShowMore alone.
            Icon(
                painter = painterResource(id = R.drawable.icon_jiantou_top),
                contentDescription = "fold",
                modifier = Modifier
                    .size(14.dp)
                    .rotate(if (state.isShowMore.value) 0f else 180f),
                tint = colorResource(id = AppColor.current.textTertiary)
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }


}
