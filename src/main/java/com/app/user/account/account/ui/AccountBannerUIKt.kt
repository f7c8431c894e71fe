/*
 * Renders an account screen's banner carousel and a single-line notice strip from an
 * AccountBannerState, and sends taps back to that state's event handlers. AccountBanner reads the
 * state and shows the notice dialog. It then hands the carousel to BannerPager, which loops
 * endlessly by starting in the middle of an Int.MAX_VALUE page range and mapping each page to a
 * list index with mod. BannerPager auto-advances while the user is not dragging and draws
 * PageIndicator below when there is more than one banner. All click handlers share one last-click
 * timestamp through getLastClickTime/setLastClickTime, so a tap within 200 ms of any earlier
 * accepted tap is dropped.
 */
package com.app.user.account.account.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.app.base.R
import com.app.net.api.fund.response.BannerBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.appFont
import com.app.ui.theme.appTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.getLastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.user.account.account.dialog.showNoticeDialog
import com.app.user.account.account.state.AccountBannerEvent
import com.app.user.account.account.state.AccountBannerState
import kotlinx.coroutines.delay

/**
 * Emits the spacer, carousel and notice strip with no container of its own, so the caller's layout
 * decides how they are arranged.
 */
@Composable
fun AccountBanner(accountBannerState : AccountBannerState) {
    val uiState = accountBannerState.state
    val event = accountBannerState.event
    // Called on every recomposition with the dialog's visibility flag and the current notice; the
    // third argument is a no-op callback.
    showNoticeDialog(uiState.showNoticeDialog, uiState.currentNotice.value, {})
    Spacer(modifier = Modifier.height(12.dp))
    BannerPager(
        data = uiState.bannerList,
        itemClick = { bean ->
            event.bannerEvent(bean)
        },
        closeClick = {
            event.bannerCloseEvent()
        })


    // The strip is composed only when at least one notice exists, and only the first notice is
    // shown and sent on tap.
    if (uiState.noticeList.isNotEmpty()) {
        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth()
                .background(colorResource(AppColor.current.noticeBackground), RoundedCornerShape(12.dp))
                .clickable(interactionSource =  MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        val time = System.currentTimeMillis()
                        if (time - 200 >= getLastClickTime()) {
                            // Debounce example: if the last accepted click was at 1000 ms, a tap
                            // at 1150 fails (1150 - 200 < 1000) and a tap at 1200 passes. The
                            // timestamp is shared with the banner and close taps, so a quick tap
                            // on one also blocks the others.
                            event.noticeEvent(uiState.noticeList.first())
                            setLastClickTime(time)
                        }
                    }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            // 第一个图标
            Image(
                painter = painterResource(R.drawable.icon_account_notice),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // weight(1f) gives the text whatever width is left between the icon and the trailing
            // spacer, so a long notice ends in an ellipsis on one line instead of widening the
            // row.
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.CenterStart
            ) {
                // 中间文字
                Text(text = uiState.noticeList.first().content,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = appTextStyle(font = appFont()),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1)
            }
            Spacer(modifier = Modifier.width(12.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Lays out an image carousel clipped to 8 dp corners, with an optional close button in the top-end
 * corner, then a page indicator and a trailing 12 dp spacer.
 */
@Composable
fun BannerPager(
    data: List<BannerBean>,
    itemClick: (BannerBean) -> Unit,
    closeClick: () -> Unit,
) {

    // Returning early on an empty list also guards the mod by data.size and the data.first() calls
    // below.
    if (data.isEmpty()) return
    // 使用超大页数实现循环
    val pagerState = rememberPagerState(
        initialPage = Int.MAX_VALUE / 2,
        pageCount = { Integer.MAX_VALUE }
    )
    // 判断是否正在拖动中
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    // 自动滚动处理
    if (!isDragged) {
        // 当前页
        var pageIndex by remember {
            // The state and the effect sit inside the not-dragged branch, so a drag removes them
            // from composition and cancels any pending scroll. When the drag ends they are
            // recreated with pageIndex back at 0, and the timer starts over.
            mutableIntStateOf(0)
        }
        // pageIndex is used only as the effect key. Writing the new page into it restarts the
        // effect, which gives one delayed step per cycle.
        LaunchedEffect(pageIndex) {
            // Every page waits for the first banner's time, whichever banner is showing.
            delay(data.first().time)
            // The next page comes from currentPage rather than pageIndex, so after a manual swipe
            // the carousel continues from where the user left it. Starting at Int.MAX_VALUE / 2
            // (1073741823) leaves about a billion steps before the last page.
            val nextPage = pagerState.currentPage + 1
            pagerState.animateScrollToPage(
                nextPage,
                animationSpec = tween(durationMillis = 500)
            )
            pageIndex = nextPage
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            , contentAlignment = Alignment.TopEnd
    ) {
        // beyondViewportPageCount = 1 keeps one page on each side composed, so a neighbour's image
        // is already requested before it slides in.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource =  MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        val time = System.currentTimeMillis()
                        if (time - 200 >= getLastClickTime()) {
                            // The tapped banner is found from the current page. With 3 banners,
                            // the start page 1073741823 mod 3 = 0, so the first banner is shown
                            // and clicked initially.
                            itemClick(data[pagerState.currentPage.mod(data.size)])
                            setLastClickTime(time)
                        }
                    }),
            beyondViewportPageCount = 1, // 预加载前后页
            pageSpacing = 16.dp
        ) { page ->
            // 实际数据索引（循环处理）
            val actualIndex = page.mod(data.size)
            // 显示图片
            Image(
                painter = rememberAsyncImagePainter(data[actualIndex].imageUrl),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        }
        // Whether the close button appears depends only on the first banner's supportClose, and
        // closeClick does not say which banner was closed.
        if (data.first().supportClose) {
            Box(
                modifier = Modifier
                    .padding(top = 2.dp, end = 2.dp)
                    .size(18.dp)
                    .background(
                        colorResource(AppColor.current.closeBackground),
                        RoundedCornerShape(
                            topStart = 4.dp, topEnd = 8.dp, bottomStart = 4.dp, bottomEnd = 4.dp
                        )
                    )
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {
                            val time = System.currentTimeMillis()
                            if (time - 200 >= getLastClickTime()) {
                                closeClick()
                                setLastClickTime(time)
                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_banner_close),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(colorResource(AppColor.current.closeIconTint))
                )
            }
        }
    }
    // The indicator appears only with two or more banners and uses the same mod index as the click
    // handler, so the highlighted dot matches the banner a tap would report.
    if (data.size > 1) {
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            PageIndicator(
                data.size,
                pagerState.currentPage.mod(data.size)
            )
        }
    }
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Draws count dots of 4 dp and fills the one at currentIndex with the selected colour. A
 * currentIndex outside 0 until count leaves every dot unselected, and a count of 0 draws nothing.
 */
@Composable
fun PageIndicator(
    count: Int,
    currentIndex: Int
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        repeat(count) {
            Box(
                Modifier
                    .size(4.dp)
                    .background(color = colorResource(if (it == currentIndex)  AppColor.current.selectedIndicator else AppColor.current.unselectedIndicator), shape = CircleShape),
            )

            // Spacers go only between dots. With 3 dots the row is 3 × 4 + 2 × 6 = 24 dp wide, so
            // centring it has no trailing gap.
            if (it != count -1) {
                Spacer(modifier = Modifier.width(6.dp))
            }
        }
    }
}
