/*
 * Shows a screen of account functions as a four-column grid of icon-and-label cells on a rounded
 * card, under a title bar whose back action pops the navigation stack. The fixed item list goes
 * from AllFunctionScreen into FunctionGrid, which lays out one FunctionItemCell per entry and
 * passes each tap back up as the tapped item. handleFunctionClick then decides what the tap does:
 * it shows a toast, opens a deposit page chosen by locale, or opens the item's own web page.
 */
package com.app.user.account.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.getAppString
import com.app.ui.nav.HomeScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.labelFont
import com.app.ui.theme.labelTextStyle
import com.app.ui.theme.tagFont
import com.app.ui.theme.tagTextStyle
import com.app.ui.toast.ToastUtils
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.Title
import com.app.ui.utils.web.H5Url
import com.app.ui.utils.web.WebType

/**
 * Grid order follows this list row by row, four per row, so these 14 entries fill three rows and
 * leave two cells in the last. Two entries share WebType.Progress with different icons and labels,
 * so both end in the same in-progress toast. Only the EDDA entry sets showTag, so it alone draws
 * the "7*24h" badge.
 */
private val mockItems = listOf(
    FunctionItem(WebType.PhoneOrder, R.drawable.icon_account_phone_order, R.string.phone_order),
    FunctionItem(WebType.Ipo, R.drawable.icon_account_ipo, R.string.ipo_title),
    FunctionItem(
        WebType.Fundtransfer,
        R.drawable.icon_exchange,
        R.string.fun_transfer_exchange_str
    ),
    FunctionItem(
        WebType.WithDrawRecord,
        R.drawable.icon_withcash_recore,
        R.string.ipo_withdraw_record_str,
    ),
    FunctionItem(
        WebType.EDDA,
        R.drawable.icon_deposit,
        R.string.user_deposit_now,
        showTag = true,
        tagText = "7*24h",
    ),
    FunctionItem(WebType.WithDraw, R.drawable.icon_withdrwa_money, R.string.with_money_str),
    FunctionItem(
        WebType.RpqQuestionNaire,
        R.drawable.icon_risk_question,
        R.string.special_question_str
    ),
    FunctionItem(
        WebType.DerivativeScc,
        R.drawable.icon_derivatives_question,
        R.string.derivatives_question_str,
    ),
    FunctionItem(
        WebType.BindEdda,
        R.drawable.icon_bind_edda,
        R.string.fun_bind_edda_str,
    ),
    FunctionItem(
        WebType.BankInfo,
        R.drawable.icon_bank_account,
        R.string.fun_bank_account_str,
    ),
    FunctionItem(
        WebType.Progress,
        R.drawable.icon_trans_auto,
        R.string.fun_auto_trans_str,
    ),
    FunctionItem(
        WebType.Progress,
        R.drawable.icon_withdraw_notice,
        R.string.fun_with_notice_str,
    ),
    FunctionItem(
        WebType.Insurance,
        R.drawable.icon_insurance,
        R.string.fun_insurance_str
    ),
    FunctionItem(
        WebType.StatementRecords,
        R.drawable.icon_statement,
        R.string.fun_electrick_str,
    ),
)

/**
 * Entry composable for the screen; navController serves both the title's back action and every
 * item tap, so navigation never reaches the grid itself.
 */
@Composable
fun AllFunctionScreen(navController: Nav3Controller) {
    AppTitleUI(
        titleLayout = {
            Title(
                title = stringResource(R.string.all_function_str),
                onClick = { navController.popBackStack() }
            )
        },
        bgColor = colorResource(AppColor.current.pageBackground()),
    ) {
        // Keeps a 12dp gap between the title bar and the card.
        Spacer(Modifier.height(12.dp))
        Column(
            modifier = Modifier
                .background(colorResource(AppColor.current.cardBackground()), RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The lambda captures navController, so FunctionGrid only reports which item was
            // tapped and leaves the action to handleFunctionClick.
            FunctionGrid(mockItems, 4, onItemClick = { item ->
                handleFunctionClick(item, navController)
            })
        }
    }
}

/**
 * Vertical padding comes from two places: the contentPadding in values (12dp top and bottom) and
 * the default modifier's padding (12dp top and bottom). With both defaults, the grid has 24dp
 * above the first row and 24dp below the last. A caller that passes its own modifier drops the
 * modifier's share of that padding.
 */
@Composable
fun FunctionGrid(
    items: List<FunctionItem>,
    columns: Int = 4,
    verticalSpacing: Dp = 24.dp,
    horizontalSpacing: Dp = 4.dp,
    values: PaddingValues = PaddingValues(0.dp, 12.dp),
    onItemClick: (FunctionItem) -> Unit,
    modifier: Modifier = Modifier
        .padding(top = 12.dp, bottom = 12.dp),
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        contentPadding = values,
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
    ) {
        // Each cell forwards its own item, so the caller's callback gets the exact FunctionItem,
        // even when two items share a WebType.
        items(items) { item ->
            FunctionItemCell(item, onClick = { onItemClick(item) })
        }
    }
}

/**
 * The icon is drawn at 24dp inside a 40dp box. The spare space around it is where the optional
 * badge is anchored.
 */
@Composable
private fun FunctionItemCell(
    item: FunctionItem,
    iconSize: Dp = 40.dp,
    textWidth: Dp = 88.dp,
    onClick: () -> Unit,
) {
    // indication = null turns off the press ripple. remember keeps one interaction source per cell
    // across recompositions. The whole cell area, padding included, responds to taps.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.size(iconSize),
            contentAlignment = Alignment.TopStart
        ) {
            val iconDp = 24.dp
            // The title string doubles as the icon's content description, so accessibility
            // services read the same label that is shown below.
            Image(
                painter = painterResource(item.iconResId),
                contentDescription = stringResource(item.titleResId),
                modifier = Modifier
                    .size(iconDp)
                    .align(Alignment.Center),
                colorFilter = ColorFilter.tint(colorResource(AppColor.current.iconTint()))
            )

            // The gradient is built on every composition, even when the item has no badge.
            val tagGradient = Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF313AB8),
                    Color(0xFF2E4CE4),
                )
            )
            if (item.showTag) {
                // The badge starts at the box's top-right corner and is then moved 20dp right and
                // 12dp up. Its right edge sits near 60dp from the box's left side and its top near
                // -12dp, so it overhangs the icon area.
                Text(
                    text = item.tagText,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 20.dp, y = (-12).dp)
                        .background(
                            tagGradient,
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 3.dp, vertical = 2.dp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = tagTextStyle(tagFont()),
                )
            }
        }
        Spacer(Modifier.height(1.dp))
        // A fixed 88dp width wider than the icon box lets long labels wrap to two lines. Anything
        // longer is cut with an ellipsis.
        Text(
            text = stringResource(item.titleResId),
            modifier = Modifier.width(textWidth),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = labelTextStyle(labelFont()),
        )
    }
}

/**
 * Branches compare webType.type rather than the WebType itself, so any WebType with a matching
 * type value takes that branch. Branches that handle the tap return early so the generic web-page
 * path below does not also run.
 */
private fun handleFunctionClick(item: FunctionItem, navController: Nav3Controller) {
    when (item.webType.type) {
        WebType.Progress.type -> {
            ToastUtils.showErrToastFromRes(R.string.func_development_inprogress)
            return
        }

        WebType.CashIndex.type -> {
            val lang = LocaleUtils.detectLocale().getLocaleLogo()
            // The locale code picks a path segment: 1 and 4 give "en", 2 gives "hk", and any other
            // value gives "cn". For example, code 2 opens H5Url.baseUrl followed by
            // "hk/account/mobile-deposit-method". The page opens with an empty title and
            // WebType.Other, not the item's own type.
            val lanStr = when (lang) {
                1 -> "en/account/mobile-deposit-method"
                2 -> "hk/account/mobile-deposit-method"
                4 -> "en/account/mobile-deposit-method"
                else -> "cn/account/mobile-deposit-method"
            }
            HomeScreen.openWebView(navController, "${H5Url.baseUrl}$lanStr", "", WebType.Other)
            return
        }
    }

    // Default path for every other type: opens the item's own url, with its title resource
    // resolved to a string through getAppString.
    val webType = item.webType
    HomeScreen.openWebView(
        navController,
        url = webType.url,
        title = getAppString(webType.title),
        webType = webType,
    )
}
