/*
 * Builds a stock search bottom sheet in Compose. SearchDialog hosts SearchDefaultUI in a bottom
 * dialog and closes it after a selection. SearchDefaultUI keeps the typed query in local state.
 * While the query is empty it shows history chips from searchVM.searchHistory, with a confirmed
 * clear-all. Once text is present it calls search on each change and lists mergedStocks. Tapping a
 * result records it in history and reports it with true, history chips report with false, and the
 * star on a row toggles its optional state through the view model.
 */
package com.app.ui.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.chipStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.resolveStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.SearchBar
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.kit.dialog.BaseBottomDialog
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.ui.ui.search.bean.SearchStockBean
import com.app.ui.ui.watch.HighlightedExchangeNameItem

@Composable
fun SearchDialog(
    searchVM: SearchVM,
    show: MutableState<Boolean>,
    itemClick: (SearchStockBean, Boolean) -> Unit = {_, _ -> }
) {
    BaseBottomDialog(show, gesturesEnabled = true) {
        // Wraps the caller's callback so that any selection, from history or from results, first
        // runs itemClick and then hides the dialog by setting show to false.
        val onSelect: (SearchStockBean, Boolean) -> Unit={item, isStock->
            itemClick(item, isStock)
            show.value = false
        }
        // fillMaxHeight(0.8f) caps the sheet at 80 percent of the height the dialog gives it.
        Column(
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .background(colorResource(AppColor.current.sheetBackground))
                .padding(horizontal = horizontalPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SearchDefaultUI(searchVM, onSelect)
        }
    }
}


@Composable
fun SearchDefaultUI(
    stockViewMode: SearchVM,
    itemClick:(SearchStockBean,Boolean)->Unit={_, _->}
){
    // The query state is owned here and passed down. SearchBar edits it, and result rows read it
    // for highlighting.
    var searchString= remember { mutableStateOf(TextFieldValue("")) }
    val searchHistoryNew=stockViewMode.searchHistory.collectAsState()
    Row(modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // The onSearch keyboard action does nothing, so searching is driven only by text
            // changes through the LaunchedEffect below.
            SearchBar(
                searchString = searchString,
                hint = stringResource(R.string.app_optional_search_hint2),
                height = 30.dp,
                actions = KeyboardActions(onSearch = {
                }),
            )
        }
    }
    // An empty query selects the history view, and any text selects the results view.
    if(searchString.value.text.isEmpty()) {
        if(searchHistoryNew.value.isEmpty()){
            // With no history, nothing is drawn below the search bar.
            return
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.app_search_history),
                style = titleStyle().resolveStyle(),
            )
            Spacer(modifier = Modifier.weight(1f))
            // Holds the visibility of the delete confirmation, which starts hidden until the trash
            // icon is tapped.
            var show= remember { mutableStateOf(false) }
            // clearSearchHistory runs only from the confirm button, never directly from the icon
            // tap.
            SureTwoBtDialog(show,stringResource(R.string.delete_history_record),
                sureBtText = stringResource(R.string.common_delete),
                onSureClick = { stockViewMode.clearSearchHistory() })
            composeImage(
                res = R.drawable.ic_search_history_delete,
                modifier = Modifier
                    .click(time = 200){
                        show.value=true
                    }
                    .size(20.dp),
            )
        }
        Spacer(modifier = Modifier.size(8.dp))
        // maxLines = 3 limits the chips to three rows, so history items that would wrap past them
        // are not shown.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            maxLines = 3
        ) {
            searchHistoryNew.value.forEach { item ->
                Box(modifier = Modifier
                    .click(time = 200) {
                        // History chips pass false as the second argument, while result rows pass
                        // true. The caller uses this flag to tell the two sources apart.
                        itemClick(item, false)
                    }
                    .height(24.dp)
                    .clip(RoundedCornerShape(100))
                    .background(colorResource(AppColor.current.categoryBackground))
                    .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center
                ){
                    // Chip text is cut to one line of at most 150 dp and ends with an ellipsis
                    // when longer.
                    Text(item.obtainHistoryShow(),
                        modifier = Modifier.sizeIn(maxWidth = 150.dp),
                        style = chipStyle().resolveStyle(),
                        textAlign= TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
    } else {
        // mergedStocks is collected only while a query is present, so the history view does not
        // observe results.
        val searchResult=stockViewMode.mergedStocks.collectAsState()
        // Runs the search again each time the input value changes
        LaunchedEffect(searchString.value) {
            // The effect is keyed on the whole TextFieldValue, so cursor or selection moves also
            // restart it, and a new key cancels the previous run. This guard skips the search call
            // when the text is empty.
            if (searchString.value.text.isNotEmpty()) {
                stockViewMode.search(searchString.value.text)
            }
        }
        // Whenever mergedStocks is empty, the no-result placeholder is shown instead of the list.
        if(searchResult.value.isNotEmpty()){
            Box(modifier = Modifier.height(44.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = stringResource(R.string.app_search_result),
                    style = TextStyle(
                        color = colorResource(AppColor.current.resultText),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                    )
                )
            }
            LazyColumn{
                // The State itself is passed, and the builder reads its current value when the
                // list content is built.
                this.buildSearchResultList(searchResult, stockViewMode, itemClick, searchString)
            }

        }else{
            Column(modifier = Modifier.fillMaxWidth().height(198.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                Image(
                    painter = painterResource(R.drawable.ic_no_stock),
                    contentDescription = null
                )
                Spacer(Modifier.size(10.dp))
                Text(stringResource(R.string.common_no_search_result), style = chipStyle().boldStyle().copy(lineHeight = 22.sp))
            }

        }
    }
}

/**
 * Adds one 60 dp row per search result to the LazyColumn.
 */
private fun LazyListScope.buildSearchResultList(
    searchResult:  State<List<SearchStockBean>>,
    stockViewMode: SearchVM,
    itemClick:(SearchStockBean,Boolean)->Unit,
    searchString: MutableState<TextFieldValue>,
){
    // The list is read once, and items indexes into this same list, so each index stays within
    // range.
    val list = searchResult.value
    items(list.size){ index ->
        val item:SearchStockBean=list[index]
        Row(modifier = Modifier.click(time = 200) {
            // History is recorded before itemClick. In SearchDialog, itemClick also closes the
            // sheet.
            stockViewMode.addToHistory(item)
            itemClick(item, true)
        }.height(60.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // The current query text is passed so the item can highlight matches. The item takes
            // 85 percent of the row width.
            HighlightedExchangeNameItem(modifier = Modifier.fillMaxWidth(0.85f),item, searchString.value.text)
            Spacer(modifier = Modifier.weight(1f))
            // item.collect picks the icon. When true, the filled star is shown without a tint.
            // When false, the outline star is tinted with starTint.
            val isColl=item.collect
            composeImage(
                res = if (isColl) R.mipmap.app_star else R.mipmap.app_star_2,
                modifier = Modifier.size(20.dp).click(time = 500) {
                    // A star tap also adds the item to history but does not call itemClick, so the
                    // dialog stays open.
                    stockViewMode.addToHistory(item)
                    stockViewMode.toggleOptional(item)
                },
                tint = if (isColl) null else colorResource(AppColor.current.starTint)
            )
        }
    }
}
