/*
 * Builds the account screen's header in Compose: a toolbar with a sidebar tab, a search pill and a
 * customer-service icon, and below it an optional notice bar. Everything reads from one
 * AccountHeaderState, taking display values from its state part and routing taps to callbacks on
 * its event part. The notice bar shows one notice as a looping horizontal marquee, or rotates
 * several notices with a vertical slide animation. The rotation keeps its own index in
 * VerticalTextSwitcher, separate from the header state.
 */
package com.app.user.account.account.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.net.api.fund.response.BannerBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultFontFamily
import com.app.ui.theme.defaultTextStyle
import com.app.ui.theme.textStyleWith
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.compose.safeClick
import com.app.ui.ui.compose.wrapBounds
import com.app.user.account.account.dialog.showNoticeDialog
import com.app.user.account.account.state.AccountHeaderState

import kotlinx.coroutines.delay

/**
 * Renders the notice dialog, the toolbar and, only when notices exist, the notice bar, in that
 * order. The dialog call is passed the current visibility flag and notice on each composition, and
 * its trailing lambda does nothing.
 */
@Composable
fun AccountHeaderUI(accountHeaderState: AccountHeaderState) {
    val state = accountHeaderState.state
    val event = accountHeaderState.event
    showNoticeDialog(state.showNoticeDialog, state.currentNotice.value){}
    //顶部导航
    AccountToolbar(accountHeaderState)
    // Because this branch requires a non-empty list, the first() calls inside it cannot hit an
    // empty list.
    if (state.noticeList.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(colorResource(AppColor.current.background))
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Inside the non-empty branch this case means exactly one notice, so that notice
            // scrolls sideways instead of being rotated.
            if (state.noticeList.size <= 1) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight().safeClick { event.noticeEvent.invoke(state.noticeList.first()) },
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // With Integer.MAX_VALUE iterations and a zero repeat delay, the text keeps
                    // scrolling at 45 dp per second with no pause between passes.
                    Text(
                        modifier = Modifier.fillMaxWidth().basicMarquee(
                            iterations = Integer.MAX_VALUE,
                            repeatDelayMillis = 0,
                            velocity = 45.dp
                        ),
                        text = state.noticeList.first().content,
                       style = defaultTextStyle().copy(color = colorResource(AppColor.current.text)),
                        maxLines = 1
                    )
                    // Drawn after the Text in a Box aligned CenterEnd, this 18 dp shadow sits over
                    // the right edge of the scrolling text.
                    Image(
                        painter = painterResource(R.drawable.bg_marquee_shadow),
                        contentDescription = "",
                        modifier = Modifier.width(18.dp),
                        contentScale = ContentScale.FillWidth
                    )
                }
            } else {
                // The rotation interval comes from the first notice's time field and is used as
                // milliseconds by delay; tapping passes the notice currently on screen to
                // noticeEvent.
                VerticalTextSwitcher(
                    modifier = Modifier.weight(1f),
                    texts = state.noticeList,
                    interval = state.noticeList.first().time,
                ) {
                    event.noticeEvent.invoke(it)
                }
            }
            Spacer(Modifier.width(4.dp))
            // The tinted arrow follows the notice area in both the single and the multi-notice
            // cases.
            Image(painter = painterResource(R.mipmap.icon_jiantou_end_blue),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(colorResource(AppColor.current.text)))
            Spacer(Modifier.width(16.dp))
            // The close icon only invokes cancelNoticeEvent; hiding the bar depends on noticeList
            // becoming empty after that.
            Image(painter = painterResource(R.mipmap.kline_quote_setting_close),
                contentDescription = "",
                modifier = Modifier.size(10.8.dp).safeClick {
                    event.cancelNoticeEvent.invoke()
                },
                colorFilter = ColorFilter.tint(colorResource(AppColor.current.text)))
        }
    }
}

/**
 * Stacks two layers in a 44 dp Box: a sidebar tab pinned to the start edge, then a row holding the
 * search pill and the service icon. The Box has no start padding, so the tab touches the screen
 * edge.
 */
@Composable
fun AccountToolbar(accountHeaderState: AccountHeaderState) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(start = 0.dp, top = 4.dp, end = horizontalPadding, bottom = 4.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Only the end corners are rounded, so the 44 dp wide tab looks attached to the left edge;
        // a tap invokes userEvent.
        Row(
            modifier = Modifier.fillMaxHeight().wrapBounds().width(44.dp)
                .background(
                    colorResource(AppColor.current.background),
                    RoundedCornerShape(topEnd = 20.dp, bottomEnd = 20.dp)
                )
                .safeClick { accountHeaderState.event.userEvent.invoke() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(Modifier.width(12.dp))
            Image(
                painter = painterResource(R.drawable.icon_nav_sidebar),
                contentDescription = "go user",
                modifier = Modifier.size(28.dp)
            )
        }
        // This row is drawn over the tab. Its 0.21/0.58/0.21 weights split the width after
        // padding, so with 300 dp left the pill gets 174 dp and each side gets 63 dp, which keeps
        // the pill centered.
        Row(
            modifier = Modifier
                .padding(start = horizontalPadding),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // This empty weighted slot holds the pill clear of the sidebar tab drawn underneath.
            Spacer(Modifier.weight(.21f))
            Row(
                modifier = Modifier
                    .weight(0.58f)
                    .fillMaxHeight()
                    .background(
                        colorResource(AppColor.current.pillBackground),
                        RoundedCornerShape(100.dp)
                    )
                    .padding(horizontal = 12.dp)
                    .safeClick { accountHeaderState.event.searchEvent.invoke() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The text takes all width except the icon's, and the one dp upward offset adjusts
                // only where it is drawn, not the layout.
                Text(
                    text = stringResource(id = R.string.app_optional_search_hint2),
                    modifier = Modifier.weight(1f).offset(y = (-1).dp),
                    style = textStyleWith(defaultFontFamily())
                )
                Image(
                    painter = painterResource(R.drawable.ic_search_optional),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(colorResource(AppColor.current.searchIcon))
                )
            }
            // The end-aligned weighted slot puts the service icon at the right edge; the whole
            // slot, not just the icon, invokes customerEvent when tapped.
            Row(
                modifier = Modifier.fillMaxHeight().weight(0.21f).safeClick { accountHeaderState.event.customerEvent.invoke() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                Image(
                    painter = painterResource(R.mipmap.icon_account_costumer_server),
                    contentDescription = "costumer_server",
                    modifier = Modifier.size(24.dp),
                    colorFilter =  ColorFilter.tint(colorResource(AppColor.current.serviceIcon))
                )
            }
        }
    }
}

/**
 * Cycles through texts one at a time. The loop is keyed on Unit, so it starts once when this
 * enters composition and runs until it leaves. After the first interval it advances the index
 * modulo the list size, so three texts show 0, 1, 2, 0 and so on. Each change slides the new text
 * in from below and the old one out upward while both fade, and SizeTransform(false) turns off
 * clipping during the size change. A tap reads the index at that moment and passes the matching
 * item to onclick.
 */
@Composable
fun VerticalTextSwitcher(
    modifier: Modifier,
    texts: List<BannerBean>,
    interval: Long = 3000L,
    textStyle: TextStyle = defaultTextStyle().copy(color = colorResource(AppColor.current.text)),
    onclick: (BannerBean) -> Unit,
) {
    //用 remember 存储当前索引，初始值为 0
    val currentIndex = remember { mutableIntStateOf(0) }
    //执行副作用（启动定时任务）
    LaunchedEffect(Unit) {
        //先延迟一次
        delay(interval)
        //启动循环
        while (true) {
            //更新当前索引
            currentIndex.intValue = (currentIndex.intValue + 1).mod(texts.size)
            //延迟 interval 时间
            delay(interval)
        }
    }
    //实现垂直动画效果
    AnimatedContent(
        targetState = currentIndex.intValue,
        modifier = modifier.safeClick { texts.getOrNull(currentIndex.intValue)?.let(onclick) },
        transitionSpec = {
            slideInVertically { it } + fadeIn() togetherWith
                    slideOutVertically { -it } + fadeOut() using SizeTransform(false)
        }
    ) {
        // getOrNull makes an out-of-range index show an empty string; the text stays on one line
        // and ends with an ellipsis if it overflows.
        Text(
            text = texts.getOrNull(it)?.content ?: "",
            style = textStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
