/*
 * Shows a queue of advertisement popups one at a time in a Compose dialog that scales in and out.
 * Banner responses are filtered into AdvertiseBean items and passed to WindowPopAdvertiseDialog.
 * That function holds the visibility flag and routes a tapped ad by its link type. It delegates
 * drawing to AnimatedCustomDialog through a wrapper that supplies default callbacks.
 * AnimatedCustomDialog keeps its own index and shown flag: the visible parameter drives opening
 * and closing, while the close icon shrinks the current image, advances the index, and then either
 * grows the next image or ends the sequence through onDismiss.
 */
package com.app.main.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.app.base.R
import com.app.base.Nav3Controller
import com.app.base.bean.AdvertiseBean
import com.app.base.utils.AppActivityManager
import com.app.base.utils.ExternalLinkUtils
import com.app.net.api.fund.response.BannerListResponse
import com.app.ui.nav.HomeScreen
import com.app.ui.ui.compose.composeImage
import com.app.ui.utils.web.WebType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun WindowPopAdvertiseDialog(
    dialogs: List<AdvertiseBean>,
    navController: Nav3Controller,
    onFinish: () -> Unit
) {
    // Captured on first composition only, because remember has no key, so a different dialogs list
    // passed later is ignored.
    val dialogs2 = remember { mutableStateOf(dialogs) }
    // Never changed here, so the animated dialog always starts at the first ad and advances
    // through its own internal index.
    val index = remember { mutableStateOf(0) }
    val show = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Runs once; show becomes true only when there is at least one ad, so an empty list never
    // opens the dialog and onFinish is not called.
    LaunchedEffect(Unit) {
        if (dialogs2.value.isNotEmpty()) {
            show.value = true
        }
    }
    // Both callbacks call onFinish and clear show, so the dialog closes whether the user finishes
    // the queue or taps an ad.
    AnimatedCustomDialogWithDefaults(
        visible = show.value,
        onDismiss = { onFinish();show.value = false },
        index = index.value,
        onContentClick = {
            show.value = false
            onFinish()
            when (it.linkType) {
                1 -> {
                    try {
                        // linkType 1 opens routeUrl outside the app from the main activity; any
                        // exception is caught so a bad link cannot crash after the dialog has
                        // already closed.
                        ExternalLinkUtils.openUrl(it.routeUrl, AppActivityManager.mainActivity)
                    } catch (e: Exception) {
                        print(e.printStackTrace())
                    }
                }
                2 -> {
                    // linkType 2 opens routeUrl in an in-app web view of type Other.
                    HomeScreen.openWebView(navController,it.routeUrl, "", WebType.Other)
                }
                3 -> {
                    // linkType 3 treats routeUrl as a navigation route; any other linkType only
                    // closes the dialog.
                    navController.navigate(it.routeUrl)
                }
            }
        },
        coroutineScope = coroutineScope, beanDialog = dialogs2.value)
}
@Composable
fun AdvertiseDialogsFromBanners(
    dialogSource: List<BannerListResponse.BannerImages>,
    navController: Nav3Controller,
    function: () -> Unit = {},
    onFinish: () -> Unit,
) {
    // Rebuilt on every recomposition, but WindowPopAdvertiseDialog keeps only the first list it
    // receives.
    val beans = mutableListOf<AdvertiseBean>()
    dialogSource.forEach {
        // A banner is kept only if its first image detail has a non-empty URL; any later image
        // details are ignored.
        if (it.imageDetails.isNotEmpty()) {
            if (it.imageDetails[0].imageUrl.isNotEmpty()) {
                beans.add(AdvertiseBean(it.imageDetails[0].imageUrl, it.linkUrl, it.linkType.toInt(), 0, 0L))
            }
        }
    }
    WindowPopAdvertiseDialog(beans, navController, onFinish)
}

@Composable
fun AnimatedCustomDialogWithDefaults(
    visible: Boolean,
    index: Int,
    coroutineScope: CoroutineScope,
    beanDialog: List<AdvertiseBean>,
    onDismiss: () -> Unit = {},
    onContentClick: (AdvertiseBean) -> Unit = {},
) {
    AnimatedCustomDialog(
        beanDialog,
        index,
        coroutineScope,
        onDismiss = onDismiss,
        onContentClick = onContentClick,
        visible = visible
    )
}

@Composable
fun AnimatedCustomDialog(
    images: List<AdvertiseBean>,
    currentIndex: Int,
    coroutineScope: CoroutineScope,
    animationTime: Int = 300, // 每个缩小/放大的时间
    onDismiss: () -> Unit,
    onContentClick: (AdvertiseBean) -> Unit,
    visible: Boolean
) {
    // Kept separate from visible so the dialog stays composed while the closing animation plays,
    // and is removed only after that animation ends.
    var showDialog = remember { mutableStateOf(visible) }
    var internalIndex = remember { mutableStateOf(currentIndex) }
    // Starts at 0 so the first appearance grows from nothing.
    var scale = remember { Animatable(0f) }
    var isSwitching = remember { mutableStateOf(false) }

    // Keyed on visible, so each change cancels a running animation and starts the matching one.
    LaunchedEffect(key1 = visible) {
        if (visible == true && images.isNotEmpty()) {
            // Clamps the start index, so a currentIndex of 5 with 3 images becomes 2. The grow
            // then uses an ease-in curve (t squared) over 300 ms by default.
            internalIndex.value = currentIndex.coerceIn(0, images.lastIndex)
            showDialog.value = true
            scale.animateTo(1f, animationSpec = tween(durationMillis = animationTime, easing = { it * it }))
        } else if (visible == false) {
            scale.animateTo(0.75f, animationSpec = tween(durationMillis = animationTime))
            showDialog.value = false
        }
    }
    // The isNotEmpty check keeps images[internalIndex] from being read on an empty list.
    if (showDialog.value && images.isNotEmpty()) {
        val currentImage = images[internalIndex.value]
        // The first two DialogProperties flags are false, so back presses and outside taps do not
        // close the dialog; only the close icon or a content tap ends it.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(false, false, false)
        ) {
            // Scaling the whole column makes the image and the close icon shrink and grow
            // together.
            Column(
                modifier = Modifier
                    .scale(scale.value),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                Box(
                    Modifier
                        .width(259.dp)
                        .height(393.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    composeImage(
                        currentImage.imgUrl,
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .height(393.dp)
                            .clickable {
                                // Passes the current ad up; the parent then sets visible to false,
                                // which starts the closing animation.
                                onContentClick(currentImage)
                                coroutineScope.launch {
                                    delay(animationTime.toLong())
                                }
                            }
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                // The contentDescription reads "Next image" while more ads remain and "Close" on
                // the last one.
                Icon(
                    painter = painterResource(R.drawable.icon_btn_close_pop_ups),
                    contentDescription = if (internalIndex.value < images.lastIndex) "Next image" else "Close",
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                        .padding(12.dp)
                        .clickable {
                            // 切换动画进行中时忽略点击
                            if (isSwitching.value) return@clickable
                            // Each step uses half of animationTime, so the default is a 150 ms
                            // shrink followed by a 150 ms grow, and taps are blocked for the whole
                            // switch.
                            coroutineScope.launch {
                                isSwitching.value = true
                                scale.animateTo(0f, animationSpec = tween(durationMillis = animationTime / 2))
                                internalIndex.value = internalIndex.value + 1
                                // With 3 images, tapping on the last one moves the index from 2 to
                                // 3, so the dialog hides and onDismiss fires without growing
                                // again.
                                if (internalIndex.value >= images.size) {
                                    showDialog.value = false
                                    onDismiss()
                                    isSwitching.value = false // 解锁按钮
                                    return@launch
                                }
                                scale.animateTo(1f, animationSpec = tween(durationMillis = animationTime / 2, easing = { it * it }))
                                isSwitching.value = false // 动画完毕后解锁
                            }
                        },
                    tint = Color.White
                )
            }
        }
    }
}
