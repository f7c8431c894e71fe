/*
 * Builds the shared screen chrome in Compose: a three-part title bar, a back arrow that ignores
 * rapid repeat taps, and a full-screen column that stacks a status-bar spacer, a header and the
 * page content. The title-text overload of Title fills the slotted Title with BackIconButton and
 * themed text. TitleContainer places any header above the content, and AppTitleUI feeds it a
 * shadowed column made from whichever title slots the caller filled. It can also set the window's
 * navigation bar colour.
 */
package com.app.ui.ui.compose

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.titleTextStyle

/**
 * Default height of the slotted Title bar.
 */
private val titleHigh = 56.dp
val horizontalPadding = 16.dp

/**
 * The top-level val already compiles to a JVM getter named getHorizontalPadding, so this function
 * needs another JVM name to avoid a signature clash.
 */
@JvmName("horizontalPaddingOf")
fun getHorizontalPadding() = horizontalPadding

/** Insets from the start by the page padding, to line up with the page's text. */
fun Modifier.indented(): Modifier = padding(start = horizontalPadding)
val bottomHigh = 56.dp

@Composable
fun Title(
    title: String = "",
    trailing: @Composable (RowScope.() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // Leading slot is the debounced back arrow, and the title text takes the theme's titleColor.
    Title(
        leading = { BackIconButton(onClick) },
        center = {
            Text(
                text = title,
                style = titleTextStyle.copy(
                    color = colorResource(AppColor.current.titleColor())
                )
            )
        },
        trailing = trailing,
    )
}

@Composable
fun Title(
    modifier: Modifier = Modifier.height(titleHigh),
    leading: @Composable RowScope.() -> Unit = {},
    center: @Composable RowScope.() -> Unit = {},
    trailing: @Composable (RowScope.() -> Unit)? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左侧固定宽度
        Box(
            modifier = Modifier.width(80.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Leading items are laid out in a row, so several icons can sit side by side inside
            // the fixed-width box.
            Row(verticalAlignment = Alignment.Top) {
                leading()
            }
        }

        // Two equal-weight spacers share the leftover width evenly. Because both side boxes are
        // always 80 dp, center stays horizontally centred whatever the side slots hold.
        Spacer(modifier = Modifier.weight(1f))

        center()

        Spacer(modifier = Modifier.weight(1f))

        // 右侧固定宽度
        Box(
            modifier = Modifier.width(80.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // With no trailing content the right box still takes its 80 dp, which keeps the
            // centring symmetric.
            trailing?.let {
                Row(verticalAlignment = Alignment.Top) {
                    it()
                }
            }
        }
    }
}

/**
 * Alias of the title-text Title, with rightImageRow passed as trailing.
 */
@Composable
fun TitleBack(
    title: String = "",
    rightImageRow: @Composable (RowScope.() -> Unit)? = null,
    onBack: () -> Unit,
) = Title(title = title, trailing = rightImageRow, onClick = onBack)

@Composable
fun BackIconButton(
    onClick: () -> Unit,
) {
    val color = colorResource(AppColor.current.titleColor())
    composeImage(
        R.mipmap.app_jiantou_back,
        modifier = Modifier
            .size(24.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
            ) {
                // ignore clicks within 200 ms of the previous one
                val curTime = System.currentTimeMillis()
                // lastClickTime holds the time of the last accepted click and is only updated when
                // a click passes. Example: with lastClickTime at 1000, a tap at 1150 gives 950,
                // below 1000, so it is ignored. A tap at 1200 gives exactly 1000 and fires.
                if (curTime - 200 >= lastClickTime) {
                    onClick()
                    lastClickTime = curTime
                }
            },
        color = color,
    )
}

/**
 * The default header is an untitled bar whose back arrow finishes the host Activity. If the
 * context is not an Activity, the tap does nothing.
 */
@Composable
fun TitleContainer(
    header: @Composable () -> Unit = {
        val context = LocalContext.current
        Title(
            title = "",
            onClick = { (context as? Activity)?.finish() }
        )
    },
    padding: Dp = horizontalPadding,
    backgroundColor: Color = colorResource(AppColor.current.containerColor()),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The horizontal padding applies to the header as well as the content, so title bars are inset
    // too.
    Column(
        Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(horizontal = padding, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Placed first so the header starts below the status bar.
        Spacer(modifier = Modifier.statusBarHeightModifier())
        header()
        content()
    }
}

/**
 * Screen frame: status-bar inset, the title bar, then the content, on the page background. The
 * title bar is passed under one of the names the screens use for it.
 */
@Composable
fun AppTitleUI(
    title: @Composable () -> Unit = {},
    padding: Dp = horizontalPadding,
    backgroundColor: Color = colorResource(AppColor.current.containerColor()),
    bgColor: Color = backgroundColor,
    topBar: @Composable () -> Unit = {},
    titleLayout: @Composable () -> Unit = {},
    titleView: @Composable () -> Unit = {},
    titleContent: @Composable () -> Unit = {},
    titleBar: @Composable () -> Unit = {},
    leftBtn: @Composable () -> Unit = {},
    leftContent: @Composable () -> Unit = {},
    titleBarContent: @Composable () -> Unit = {},
    leadingAction: @Composable () -> Unit = {},
    navigationBarColor: Color = Color.Unspecified,
    shadow: Dp = 0.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val activity = LocalContext.current as? Activity
    // SideEffect runs after every successful composition and sets the colour only when one is
    // specified. The colour is never restored, and with no Activity the call does nothing.
    if (navigationBarColor.isSpecified) SideEffect { activity?.window?.navigationBarColor = navigationBarColor.toArgb() }
    TitleContainer(
        header = { Column(Modifier.shadow(shadow)) {
            title()
            topBar()
            titleLayout()
            titleView()
            titleContent()
            titleBar()
            leftBtn()
            leftContent()
            titleBarContent()
            leadingAction()
        } },
        padding = padding,
        backgroundColor = bgColor,
        content = content
    )
}
