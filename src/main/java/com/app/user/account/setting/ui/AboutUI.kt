/*
 * Builds the About settings screen in Jetpack Compose. It shows a logo, a text image chosen by
 * locale, a subtitle and the app version, followed by two rounded cards of tappable rows. AboutUI
 * gets an AboutVM from viewModel(), binds the navigation controller to it once, reads display
 * values from its state and sends most taps to methods on its event object. AboutMenuItem draws
 * the standard rows, and ColorDot draws the update marker. The clean-cache row does not clear
 * anything itself; it opens a confirmation dialog, and only that dialog's confirm button fires the
 * cache event.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.DeviceUtils
import com.app.base.utils.LocaleUtils
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.resolveColor
import com.app.ui.theme.subtitleStyle
import com.app.ui.theme.withPrimaryColor
import com.app.ui.theme.withSecondaryColor
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.user.account.setting.vm.AboutVM

/**
 * Draws a row with a fixed 48dp height. The title takes weight 1f, so it fills the free width and
 * pushes the subtitle and arrow to the end edge. An empty subtitle still keeps both 4dp spacers,
 * so the arrow lines up in every row.
 */
@Composable
fun AboutMenuItem(title: String, subtitle: String = "", onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .click {
                onClick.invoke()
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = withPrimaryColor(bodyStyle())
        )

        Spacer(Modifier.width(4.dp))

        Text(
            text = subtitle,
            style = withSecondaryColor(captionStyle())
        )

        Spacer(Modifier.width(4.dp))

        Icon(
            painter = painterResource(R.drawable.ic_arrow_end),
            contentDescription = "end arrow",
            modifier = Modifier
                .size(14.dp)
        )
    }
}

@Composable
fun AboutUI(
    navController: Nav3Controller
) {
    // viewModel() returns the same AboutVM for this owner across recompositions, so state and
    // event keep their values between frames.
    val viewmodel: AboutVM = viewModel()
    val state = viewmodel.state
    val event = viewmodel.event

    // Keyed on Unit, this runs once when the screen enters composition rather than on every
    // recomposition, so the controller is bound a single time.
    LaunchedEffect(Unit) {
        viewmodel.bindNavController(navController)
    }

    // clean cache dialog
    val isShowCleanCacheDialog = remember { mutableStateOf(false) }
    // The dialog shares the isShowCleanCacheDialog MutableState with the clean-cache row below.
    // Setting it true shows the dialog, and confirming runs cleanCacheEvent.
    SureTwoBtDialog(
        show = isShowCleanCacheDialog,
        des = stringResource(R.string.clean_cache_confirm),
        onSureClick = {
            event.cleanCacheEvent()
        }
    )

    // Shows the view model's load state as a sibling composed before the titled page, not inside
    // its content.
    LoadStateContent(
        loadState = state.loadState,
    )

    AppTitleUI(
        title = {
            Title(
                title = stringResource(R.string.user_main_about),
                onClick = {
                    event.backEvent()
                })
        },
        bgColor = resolveColor(AppColor.current.titleBackground())
    ) {

        val currentLocale = LocaleUtils.detectLocale()
        // This when is used as an expression, so it must cover every LocaleBean value. CN and TW
        // share the Chinese text image and US uses the English one. Adding a new locale value will
        // not compile until it is mapped here.
        val bgTextAboutImageId: Int = when (currentLocale) {
            LocaleUtils.LocaleBean.CN, LocaleUtils.LocaleBean.TW -> R.drawable.icon_about_text_cn
            LocaleUtils.LocaleBean.US -> R.drawable.icon_about_text_en
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(Modifier.height(32.dp))

            // The logo is fixed at 60dp whatever the intrinsic size of the mipmap.
            Image(
                painter = painterResource(R.mipmap.icon_user_about_zhifu),
                contentDescription = "",
                modifier = Modifier.size(60.dp)
            )

            Spacer(Modifier.height(8.dp))

            // No size modifier is set, so the text image uses its intrinsic size. Crop only takes
            // effect if the parent column squeezes it.
            Image(
                painter = painterResource(bgTextAboutImageId),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.user_sub_title),
                style = withPrimaryColor(subtitleStyle())
            )

            Spacer(Modifier.height(8.dp))

            // The version string is shown with a "V " prefix exactly as DeviceUtils returns it.
            Text(
                text = "V " + DeviceUtils.getAppVersion(),
                style = withSecondaryColor(captionStyle())
            )

            Spacer(Modifier.height(32.dp))

            // The first card holds three plain rows, and each one forwards its tap to its own
            // event method.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        resolveColor(AppColor.current.cardBackground()),
                        RoundedCornerShape(8.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AboutMenuItem(
                    title = stringResource(R.string.user_about_terms),
                    onClick = {
                        event.termsEvent()
                    })

                AboutMenuItem(
                    title = stringResource(R.string.user_about_quote_service),
                    onClick = {
                        event.quoteServiceEvent()
                    })

                AboutMenuItem(
                    title = stringResource(R.string.user_about_stream_data),
                    onClick = {
                        event.streamDataEvent()
                    })
            }

            Spacer(Modifier.height(12.dp))

            // The second card builds the update row by hand instead of using AboutMenuItem because
            // that row needs the optional dot. It keeps the same 48dp height and 16dp insets so
            // the two cards line up.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        resolveColor(AppColor.current.cardBackground()),
                        RoundedCornerShape(8.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxWidth()
                        .click {
                            event.checkUpdateEvent()
                        }
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.version_introduction),
                        modifier = Modifier.weight(1f),
                        style = withPrimaryColor(bodyStyle())
                    )

                    // Reading showRedDot.value subscribes this row to the state, so the dot
                    // appears or vanishes on recomposition. When it is false, both the dot and its
                    // 7dp spacer are left out.
                    if (state.showRedDot.value) {
                        // This 8dp size comes before ColorDot's own size(size) in the modifier
                        // chain, so it wins if the two ever differ.
                        ColorDot(Modifier
                            .size(8.dp)
                            .align(Alignment.CenterVertically))

                        Spacer(Modifier.width(7.dp))
                    }

                    // The right-hand text comes straight from checkUpdateContent and follows its
                    // changes.
                    Text(
                        text = state.checkUpdateContent.value,
                        style = withSecondaryColor(captionStyle())
                    )

                    Spacer(Modifier.width(4.dp))

                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_end),
                        contentDescription = "end arrow",
                        modifier = Modifier
                            .size(14.dp)
                    )
                }

                // Unlike the other rows, this one only raises the dialog flag, so the cache is
                // cleared only after the user confirms.
                AboutMenuItem(
                    title = stringResource(
                        R.string.user_about_clean_cache,
                    ),
                    subtitle = state.cleanCacheContent.value,
                    onClick = { isShowCleanCacheDialog.value = true })
            }
        }
    }
}

/**
 * Composable function to display a small colored dot.
 *
 * @param modifier Optional modifier to be applied to the dot.
 * @param size The size of the dot.
 * @param color The color of the dot.
 * @param shape The shape of the dot, defaults to CircleShape.
 */
@Composable
fun ColorDot(
    modifier: Modifier = Modifier,
    size: Dp = 8.dp,
    color: Int = AppColor.current.dotColor(),
    shape: Shape = CircleShape
) {
    // color is a resource id resolved through colorResource, not an ARGB value. The background
    // comes after size, so it fills exactly the size box and is clipped to the given shape.
    Box(
        modifier = modifier
            .size(size)
            .background(
                color = colorResource(color),
                shape = shape
            )
    )
}
