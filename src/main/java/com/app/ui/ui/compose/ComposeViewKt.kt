/*
 * Shows a full-screen-capable loading dialog with a looping Lottie animation above a caption while
 * a caller-owned boolean state is true. showLoadingDialog decides whether the dialog exists and
 * hosts LoadingContent inside it. Because back press and outside taps are disabled, the caller
 * must set the state to false to close it.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

@Composable
fun showLoadingDialog(show: MutableState<Boolean>, text: String = stringResource(R.string.common_load_01)) {
    // Reading show.value here subscribes this composable to the state, so setting it false from
    // any code removes the dialog on the next recomposition.
    if (show.value) {
        // usePlatformDefaultWidth = false lets the content size itself instead of taking the
        // platform dialog width.
        Dialog(
            onDismissRequest = {
                show.value = false
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            LoadingContent(text)
        }
    }
}

@Composable
fun LoadingContent(text: String = stringResource(R.string.common_load_01), size: Dp = 120.dp) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The composition loads asynchronously and stays null until ready; progress then loops
        // forever at normal speed.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.common_loading))
        val progress = animateLottieCompositionAsState(
            composition = composition,
            iterations = LottieConstants.IterateForever,
            speed = 1f
        )

        // The size parameter sets a square box, 120 dp by default.
        LottieAnimation(
            composition = composition,
            progress = { progress.value },
            modifier = Modifier.size(size)
        )

        // The caption colour comes from the current AppColor theme, so it follows theme changes.
        Text(
            text = text,
            style = TextStyle(
                color = colorResource(AppColor.current.textColor()),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        )
    }
}
