/*
 * Renders the check-update settings page: a status-bar spacer, a header with a back button and an
 * update-status title, and a rounded card listing upgrade records from CheckUpdateVM. The screen
 * gets the view model, hands it the navigation controller, and draws the card only once the view
 * model's UI state is non-null. Each record row shows the version, publish time and description.
 * When the state's showUpdateNow flag is set, the first row also gets an "update now" button that
 * passes that record's download URL to the view model's jump event. TopTitle lays out the header
 * with ConstraintLayout and picks its text from a flag read through MMKVHelper.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.LaunchedEffect

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.update.UpgradeListBean
import com.app.base.utils.mmkv.MMKVHelper
import com.app.ui.theme.AppColor
import com.app.ui.theme.themeColor
import com.app.ui.theme.dateFont
import com.app.ui.theme.bodyFont
import com.app.ui.theme.buttonFont
import com.app.ui.theme.titleFont
import com.app.ui.theme.textStyle
import com.app.ui.theme.dateStyle
import com.app.ui.theme.buttonStyle
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.PageStateLazyColumn
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.statusBarHeightModifier
import com.app.user.account.setting.vm.CheckUpdateVM

@Composable
internal fun CheckUpdateUI(controller: Nav3Controller) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same view model and its state.
    val vm: CheckUpdateVM = viewModel()
    // Keyed on controller, so the attach call runs when this screen enters composition and again
    // only if a different controller is passed, not on every recomposition.
    LaunchedEffect(controller) {
        vm.attachCheckUpdatePage(controller)
    }

    Column(
        modifier = Modifier
            .background(themeColor(AppColor.colors.pageBackground))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.statusBarHeightModifier())
        // The back handler comes from the view model's event holder; TopTitle only forwards it to
        // the back button.
        TopTitle(vm.checkUpdateEvent.backEvent)
        // While the state is null, only the spacer and header are drawn. Reading .value here makes
        // this composable recompose once the view model sets the state.
        vm.checkUpdateUiState.value?.let { state: CheckUpdateVM.CheckUpdateUiState ->
            Box(
                modifier = Modifier.wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 54.dp)
                    .background(
                        themeColor(AppColor.colors.cardBackground),
                        RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // remember has no key, so the initial emptiness is taken from dataList when this
                // box first composes. Later recompositions reuse the same MutableState, which is
                // handed to PageStateLazyColumn as isListEmpty.
                val empty: MutableState<Boolean> = remember {
                    mutableStateOf(
                        state.pageUiState.dataList.isEmpty()
                    )
                }
                // The trailing lambda receives an item index and the current list. The retry
                // action goes to the view model's loadMore event.
                PageStateLazyColumn(
                    pageUiState = state.pageUiState,
                    retryLoad = { vm.checkUpdateEvent.loadMore() },
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    isListEmpty = empty,
                    notLoadSameData = true,
                ) { idx, list: SnapshotStateList<UpgradeListBean.RecordsBean> ->
                    if (list.size > idx) {
                        // Reached only when idx is below list.size. For example, idx 3 with a
                        // three-item list draws nothing instead of throwing.
                        val current: UpgradeListBean.RecordsBean = list[idx]
                        Column {
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // weight(1f) gives the text column all width not taken by the
                                    // button, which pushes the button to the row's end.
                                    Column(
                                        modifier = Modifier.weight(1f)
                                    ) {
                                        // Null version, publishTime and upgradeDesc values are
                                        // shown as empty text rather than failing.
                                        Text(
                                            text = current.version ?: "",
                                            style = textStyle(bodyFont())
                                        )
                                        Text(
                                            text = current.publishTime ?: "",
                                            style = dateStyle(dateFont())
                                        )
                                    }
                                    // Only the first record, idx 0, can show the button, and only
                                    // while showUpdateNow is true. Reading .value recomposes this
                                    // row when the flag changes.
                                    if (state.showUpdateNow.value && idx == 0) {
                                        Box(
                                            modifier = Modifier
                                                .background(
                                                    themeColor(AppColor.colors.buttonBackground),
                                                    RoundedCornerShape(18.dp)
                                                )
                                                .padding(horizontal = 16.dp, vertical = 7.dp)
                                                .align(Alignment.CenterVertically)
                                                .click(200) {
                                                    // Hands the first record's downloadUrl to the view
                                                    // model's jump event; what happens with the URL is
                                                    // decided there.
                                                    vm.jumpEvent.jump(current.downloadUrl)
                                                }
                                        ) {
                                            Text(
                                                text = stringResource(id = R.string.update_now),
                                                style = buttonStyle(buttonFont())
                                            )
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.height(8.dp))
                                Text(
                                    text = current.upgradeDesc ?: "",
                                    style = textStyle(bodyFont())
                                )
                            }
                            // Dividers go only between items. In a three-item list, indices 0 and
                            // 1 get one and index 2 does not.
                            if (idx != list.lastIndex) {
                                Spacer(
                                    modifier = Modifier
                                        .height(1.dp)
                                        .fillMaxWidth()
                                        .background(themeColor(AppColor.colors.divider))
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed 146dp header. The back button sits top-left and the title sits between the back
 * button and a guideline. A full-height image is pinned to the right edge, and a second image sits
 * 60dp down on the left. clickBack goes straight to BackIconButton.
 */
@Composable
fun TopTitle(clickBack: () -> Unit){
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth().height(146.dp)
    ) {
        // Each of the four children binds one reference in its constrainAs block; the guideline
        // needs no reference.
        val (backImg, leftImg, rightImg, title) = createRefs()
        //中间线
        val guideline = createGuidelineFromStart(0.61f) // At 61% of the width

        Box(
            modifier = Modifier
                .padding(top = 12.dp, start = 18.dp)
                .constrainAs(backImg) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                },
            contentAlignment = Alignment.TopStart
        ) {
            BackIconButton(clickBack)
        }

        // The title is chosen from the MMKVHelper flag as read when this composable runs.
        val titleStr = if (MMKVHelper.isUpdateAvailable()) stringResource(R.string.update_hint_1)
        else stringResource(
            R.string.latest_version_hint
        )
        Text(
            text = titleStr,
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(parent.start)
                    top.linkTo(backImg.bottom)
                    end.linkTo(guideline)
                    // With the top linked to the back button's bottom and the bottom linked to the
                    // parent's bottom, the default bias centers the title in the space below the
                    // back button.
                    bottom.linkTo(parent.bottom)
                    // fillToConstraints stretches the title from the parent start to the 61%
                    // guideline. On a 360dp header that is 219.6dp, and padding applied after
                    // constrainAs leaves 195.6dp for text.
                    width = Dimension.fillToConstraints
                }
                .padding(start = 24.dp),
            textAlign = TextAlign.Start,
            style = textStyle(titleFont()),
        )
        Image(
            painter = painterResource(id = R.mipmap.png_update_right),
            contentDescription = "右侧图片",
            modifier = Modifier
                .fillMaxHeight()
                .padding(end = 8.dp)
                .constrainAs(rightImg) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    // Because top and bottom are linked to the parent, fillToConstraints makes the
                    // image as tall as the 146dp header. FillHeight then scales it to that height
                    // while keeping its aspect ratio.
                    height = Dimension.fillToConstraints
                },
            contentScale = ContentScale.FillHeight
        )
        // This image is declared last, so it is drawn above the title and the right image wherever
        // they overlap.
        Image(
            painter = painterResource(id = R.mipmap.png_update_left),
            contentDescription = "左侧图片",
            modifier = Modifier
                .padding(top = 60.dp, start = 8.dp)
                .constrainAs(leftImg) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
        )
    }
}
