/*
 * Draws a trade action bar. A flat card holds an optional option button, then either a buy/sell
 * pair or an open-account button, chosen by whether AccountManager.hasAccount returns true for the
 * given exchange. The buy/sell pair is one row split into two halves, colored with StockColor for
 * "1" and "-1". A slanted divider drawn on a canvas joins the halves when both are shown. Both
 * halves share the global last-click timestamp with a 200 ms gap. When
 * LocalViewMode.verifyPassword is true, they show a lock icon and raise AuthEvent.Unauthorized
 * instead of calling their handler. The buy half does this check inline, and the sell half hands
 * it to ThrottledClick.
 */
package com.app.trade.trade.ui.order.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.AccountManager
import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.colorResource
import com.app.ui.ui.OpenAccountsButton
import com.app.ui.ui.common.OptionButton
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.compose.autoSizeText.dpToPx
import com.app.ui.viewmodel.LocalViewMode

/**
 * hasOption, hasSell and hasBuy only control what is shown. A null buy, sell or option callback
 * leaves its button visible but doing nothing.
 */
@Composable
fun BuySellOptionCard(
    hasOption: Boolean,
    hasSell: Boolean,
    hasBuy: Boolean,
    exchange: Exchange,
    onClickSell: (() -> Unit)?,
    onClickBuy: (() -> Unit)?,
    onClickOption: (()->Unit)? = null,
    onClickAccount: (Exchange) -> Unit,
){
    // A zero corner radius with 10 dp elevation gives a square strip with a shadow. The theme
    // background is set on the inner column, not on the card.
    Card(shape = RoundedCornerShape(0.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp), content = {
            Column(
                modifier = Modifier.background(colorResource(AppColor.current.background)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 14 dp of padding above and below a fixed 44 dp height. The trading or account
                // button takes whatever width is left after the option button, through weight(1f).
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 14.dp)
                        .height(44.dp),

                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    //期权按钮
                    if (hasOption){
                        // onClickOption defaults to null, so the button can appear with no effect
                        // when hasOption is true and no handler is passed.
                        OptionButton(onClick = {
                            onClickOption?.invoke()
                        })
                        // The 12 dp gap exists only with the option button. Without it, the
                        // weighted button starts right at the 16 dp padding.
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    // The branch is chosen per exchange. The open-account button passes that same
                    // exchange back through onClickAccount.
                    if (AccountManager.hasAccount(exchange)) {
                        //买入卖出按钮
                        BuySellUiComposableDelegate(
                            modifier = Modifier.weight(1f),
                            onClickBuy = onClickBuy,
                            onClickSell = onClickSell,
                            hasBuy = hasBuy,
                            hasSell = hasSell
                        )
                    } else {
                        OpenAccountsButton(
                            modifier = Modifier.weight(1f),
                            onClickAccount = {
                                onClickAccount(exchange)
                            }
                        )
                    }
                }
            }
        }
    )

}


/**
 * Forwards every argument unchanged. The caller's modifier carries the weight from the card's row,
 * so the pair keeps its share of the width.
 */
@Composable
fun BuySellUiComposableDelegate(
    modifier: Modifier,
    onClickBuy: (() -> Unit)?,
    onClickSell: (() -> Unit)?,
    hasBuy: Boolean,
    hasSell: Boolean
) {
    BuySellUiComposable(
        modifier = modifier,
        onClickBuy = onClickBuy,
        onClickSell = onClickSell,
        hasBuy = hasBuy,
        hasSell = hasSell
    )
}


/**
 * By default both halves are shown with no handlers. If hasBuy and hasSell are both false, the
 * clipped row is left empty.
 */
@Composable
fun BuySellUiComposable(
    modifier: Modifier = Modifier,
    onClickBuy: (() -> Unit)? = null,
    onClickSell: (()-> Unit)? = null,
    hasBuy: Boolean = true,
    hasSell: Boolean = true,
) {

    // The 100 dp corner radius rounds both outer ends into a pill for any height up to 200 dp.
    // Child backgrounds are clipped too, so the halves need no shape of their own.
    Row(
        modifier = modifier.clip(RoundedCornerShape(100.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 左侧买入
        if (hasBuy) {
            // With both halves shown, each weight(1f) half gets an equal share of the width left
            // after the 16 dp divider. With only one shown, it fills the row. Padding is only on
            // the outer (start) side.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .background(StockColor.colorForValue("1"))
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        // Example: if the last recorded click was at 1000 ms, a tap at 1150 fails
                        // 1150 - 200 >= 1000 and is dropped, while a tap at 1200 passes. The
                        // timestamp is shared, so a recent click elsewhere also blocks this one.
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - 200 >= lastClickTime()) {
                            // The same flag drives the lock icon below. While it is true, a tap
                            // raises Unauthorized instead of running the buy handler.
                            if (LocalViewMode.verifyPassword.value) {
                                AuthManager.triggerEvent(AuthEvent.Unauthorized)
                            } else {
                                onClickBuy?.invoke()
                            }
                            // The time is recorded on both paths, so an unauthorized tap also
                            // starts a new 200 ms window.
                            recordClickTime(currentTime)
                        }
                    }
                    .fillMaxSize()
                    .padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 锁定时显示锁图标
                if (LocalViewMode.verifyPassword.value) {
                    // The 16 dp icon plus the 4 dp gap push the centered label sideways while the
                    // lock is shown.
                    composeImage(
                        R.drawable.trade_permission_lock,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.size(4.dp))
                }
                Text(
                    text = stringResource(R.string.order_buy),
                    fontFamily = appFontFamily(),
                )
            }
        }

        // 中间三角形分隔（仅在同时显示买卖时显示）
        if (hasSell && hasBuy) {
            // A 16 dp strip between the halves, as tall as the row.
            Box(
                modifier = Modifier
                    .width(16.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // Path coordinates are in pixels, so the 6 dp offset is converted once, outside
                // the draw block.
                val dpOffset = 6.dp.dpToPx().toFloat()
                val leftColor = StockColor.colorForValue("1")
                val rightColor = StockColor.colorForValue("-1")
                androidx.compose.foundation.Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // 使用androidx.compose.ui.graphics.Path而非android.graphics.Path
                    val leftPath = Path().apply {
                        // Left triangle: its top edge stops dpOffset short of the right side, and
                        // its slanted edge runs to the bottom-left corner. With a 16 dp width, the
                        // top edge covers 0 to 10 dp.
                        moveTo(0f, 0f) // 左上角
                        lineTo(size.width -dpOffset, 0f) // 右上角
                        lineTo(0f, size.height) // 左下角
                        close() // 封闭路径
                    }
                    drawPath(leftPath, color = leftColor)

                    // Right triangle: its bottom edge starts at dpOffset and covers 6 to 16 dp.
                    // Its slanted edge is parallel to the left one, leaving a diagonal stripe 6 dp
                    // wide where the background behind the row shows through.
                    val rightPath = Path().apply {
                        moveTo(size.width, 0f) // 右上角
                        lineTo(dpOffset, size.height) // 左下角
                        lineTo(size.width, size.height) // 右下角
                        close() // 封闭路径
                    }
                    drawPath(rightPath, color = rightColor)
                }
            }
        }

        // 右侧卖出（仅在显示卖出时显示）
        if (hasSell) {
            // The sell click goes through ThrottledClick with the same 200 ms gap, lock check and
            // shared timestamp. A sell tap within 200 ms of a buy tap is ignored. Padding is only
            // on the end side.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .background(StockColor.colorForValue("-1"))
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = ThrottledClick(200, onClickSell)
                    )
                    .fillMaxSize()
                    .padding(top = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 锁定时显示锁图标
                if (LocalViewMode.verifyPassword.value) {
                    // Same lock icon and gap as the buy half, driven by the same flag.
                    composeImage(
                        R.drawable.trade_permission_lock,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.size(4.dp))
                }
                Text(
                    text = stringResource(R.string.order_sell),
                    fontFamily = appFontFamily()
                )
            }
        }
    }

}
