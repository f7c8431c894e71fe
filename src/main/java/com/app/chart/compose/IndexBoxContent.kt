/*
 * Draws a fixed-height card with a top rounded edge, holding a horizontal pager of index groups
 * and a row of dots that marks the visible page. The pager starts on the page held by selectGroup,
 * and it has one page for each entry in indexGroup. Each page is drawn by IndexPage, which gets
 * the constructor data, the IndexVM and two state holders collected from that ViewModel's flows.
 */
package com.app.chart.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.bean.type.Exchange
import com.app.chart.vm.IndexVM
import com.app.ui.base.IndexUIBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.getHorizontalPadding

class IndexBoxContent(
    private val selectGroup: MutableIntState,
    private val indexGroup: Map<Exchange, List<IndexUIBean>>,
    private val exchanges: ArrayList<Exchange>,
    private val indexExpand: MutableState<Boolean>
) {

    /**
     * This is an extension on BoxScope, so it can only be called inside a Box, although the shown
     * body uses no BoxScope members.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun BoxScope.renderIndexBox() {

        // The padding comes after the background in the chain, so the card colour fills the full
        // width and only the content is inset.
        Column(
            Modifier
                .fillMaxWidth()
                .height(302.dp)
                .background(
                    colorResource(AppColor.current().cardBackground),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                )
                .padding(horizontal = getHorizontalPadding())
        ) {

            // If selectGroup holds 2, the pager opens on the third page.
            val pagerState = rememberPagerState(selectGroup.intValue) { indexGroup.size }
            // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so every
            // recomposition gets the same IndexVM.
            val vm = viewModel<IndexVM>()
            // Both flows are collected only while the lifecycle is at least STARTED. IndexPage
            // receives the State objects rather than their values.
            val indexGroupOfState = vm.indexMap.collectAsStateWithLifecycle()
            val preCMapOfState = vm.preCMap.collectAsStateWithLifecycle()
            HorizontalPager(pagerState) { index ->
                IndexPage(index, indexGroup, exchanges, vm, indexExpand, preCMapOfState, indexGroupOfState)
            }
            // 分页指示点
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(14.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // There is one dot per group. For example, three groups give three 4 dp dots with
                // 4 dp of padding on each side, which makes a 36 dp strip centred in the row.
                for (iterator in 0 until indexGroup.size) {
                    Spacer(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .size(4.dp)
                            .clip(CircleShape)
                            .background(
                                color = if (pagerState.currentPage == iterator) {
                                    colorResource(AppColor.current().activeDotColor)
                                } else {
                                    colorResource(AppColor.current().inactiveDotColor)
                                }
                            )
                    )
                }
            }
        }


    }
}
