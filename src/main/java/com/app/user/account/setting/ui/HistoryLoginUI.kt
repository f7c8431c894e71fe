/*
 * Shows a titled login-history page whose body is a StateLazyColumn driven by the view model's
 * state. It requests data through vm.getHistoryLogin and shows one placeholder row while loading.
 * Loaded data is cast to a list of records, and each record becomes a pinned date header followed
 * by a rounded card holding one row per history entry. renderHistoryLoginItem draws both the
 * placeholder and the real rows, so any change to its layout changes both.
 */
package com.app.user.account.setting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.shimmer
import com.app.base.utils.shimmerText
import com.app.base.utils.shimmerTextSized
import com.app.base.utils.kt.orDefault
import com.app.net.api.sso.response.HistoryLoginResponse
import com.app.ui.base.PageUiState
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.localizedBodyStyle
import com.app.ui.theme.localizedStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.StateLazyColumn
import com.app.ui.ui.compose.Title
import com.app.ui.ui.compose.click
import com.app.user.account.setting.vm.HistoryLoginVM

// A null history renders the shimmering placeholder row.
@Composable
internal fun renderHistoryLoginItem(history: HistoryLoginResponse.History?) {
    // This one flag drives every shimmer call below, so all texts switch to placeholders together;
    // orDefault gives each nullable getter result a fallback, so the texts stay non-null when
    // history is null.
    val isLoading = history == null
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .click {
            }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column only the width left after the spacer and the login-time
        // text are measured, so the time on the right is never pushed out of the row.
        Column(modifier = Modifier.Companion.weight(1f)) {
            Row(verticalAlignment = Alignment.Companion.CenterVertically) {
                Text(
                    history?.getDeviceName().orDefault().shimmerText(isLoading),
                    modifier = Modifier.Companion.shimmer(isLoading),
                    style = localizedStyle(titleStyle)
                )
                // With a null history the safe call yields null, and null == true is false, so the
                // placeholder row never shows the tag.
                if (history?.isCurrentDevice() == true) {
                    Spacer(Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .height(20.dp)
                            .background(
                                colorResource(
                                    AppColor.current.tagBackground
                                ), shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 3.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The tag text takes its colour from a copy of bodyStyle rather than from
                        // the localized styles used for the other texts.
                        Text(
                            stringResource(R.string.this_phone),
                            modifier = Modifier.shimmer(isLoading),
                            style = bodyStyle.copy(
                                color = colorResource(
                                    AppColor.current.tagText
                                )
                            )
                        )
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            // This is the only line that uses shimmerTextSized with 8 instead of shimmerText.
            Text(
                history?.getDeviceType().orDefault().shimmerTextSized(isLoading, 8),
                modifier = Modifier.shimmer(isLoading),
                style = localizedBodyStyle(bodyStyle)
            )
            // The location is passed as a format argument to login_location, and the whole
            // formatted string is then wrapped by shimmerText.
            Text(
                stringResource(R.string.login_location, history?.getIpLocation().orDefault()).shimmerText(isLoading),
                modifier = Modifier.shimmer(isLoading),
                style = localizedBodyStyle(bodyStyle)
            )
        }
        Spacer(Modifier.width(8.dp))
        Text(
            history?.getLoginTime().orDefault().shimmerText(isLoading),
            modifier = Modifier.shimmer(isLoading),
            style = localizedStyle(titleStyle)
        )
    }
}

@Composable
fun HistoryLoginUI(navController: Nav3Controller) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same state
    // survives recomposition.
    val vm = viewModel<HistoryLoginVM>()
    val state = vm.state
    AppTitleUI(
        title = {
            Title(title = stringResource(R.string.login_history), onClick = { navController.navigateBack() })
        },
        backgroundColor = colorResource(AppColor.current.background)
    ) {
        Spacer(Modifier.height(16.dp))
        // The state is cast to PageUiState<Any> so it fits StateLazyColumn's signature; lodMore is
        // passed as false.
        StateLazyColumn(
            uiState = state as PageUiState<Any>,
            requestData = { vm.getHistoryLogin() },
            lodMore = false,
            stateLoadingLayout = {
                renderHistoryLoginItem(null)
            },
            showItemColumnScope = { data ->
                (data as List<HistoryLoginResponse.Record>).forEachIndexed { _, record ->
                    stickyHeader {
                        // The header uses the page background colour, so rows scrolling beneath
                        // the pinned header are covered rather than showing through.
                        Row(
                            modifier = Modifier
                                .height(32.dp)
                                .fillMaxWidth()
                                .background(
                                    colorResource(
                                        AppColor.current.background
                                    )
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // record.getDate() is used directly, with no orDefault fallback as the
                            // item rows have.
                            Text(
                                text = record.getDate(),
                                style = localizedBodyStyle(bodyStyle)
                            )
                        }
                    }
                    // Each record adds two lazy entries, a header and a card, so a record's date
                    // stays pinned until the next record's header reaches the top.
                    item {
                        Column(
                            modifier = Modifier
                                .background(
                                    colorResource(AppColor.current.itemBackground),
                                    shape = RoundedCornerShape(12.dp)
                                )
                        ) {
                            // All history rows of a record are composed together inside this one
                            // lazy item, so they are laid out as a single card rather than as
                            // separate lazy items.
                            record.getHistory().forEach { history ->
                                renderHistoryLoginItem(history)
                            }
                            // This spacer sits inside the card's background, so it adds rounded
                            // space below the last row instead of a gap between cards.
                            Spacer(Modifier.height(12.dp))
                        }
                    }
                }
            },
            stateEmptyLayout = {
            }
        ) { _, _ -> }
    }
}
