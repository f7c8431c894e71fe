/*
 * Shows a scrolling company profile for one listed symbol. CompanyInfoUI obtains a CompanyInfoVM,
 * asks its event action to load data for the symbol and exchange, and passes the view model's UI
 * state to buildItems. buildItems turns each field of companyInfo into a labelled row, using
 * InfoRow for single values and ListInfoRow for the director list. It then adds a divider and a
 * free-text activities paragraph. Each row reads companyInfo inside its own item, so a missing
 * field still shows its label with an empty value.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.toDisplayText
import com.app.trade.quotation.state.CompanyInfoUIState
import com.app.trade.quotation.vm.CompanyInfoVM
import com.app.ui.theme.baseFont
import com.app.ui.theme.contentStyle
import com.app.ui.theme.titleStyle

/**
 * Lays out a fixed 96 dp label column, a 16 dp gap and a value that takes the rest of the row
 * width through weight. Alignment.Top keeps the label level with the first line when a long value
 * wraps.
 */
@Composable
fun InfoRow(
    modifier: Modifier = Modifier, title: String, value: String?
) {
    Row(
        modifier = modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            modifier = Modifier.width(96.dp),
            style = titleStyle(baseFont())
        )
        Spacer(modifier = Modifier.width(16.dp))
        // A null value goes straight to toDisplayText, so callers can pass a missing field without
        // checking it first.
        Text(
            text = value.toDisplayText(),
            modifier = Modifier.weight(1f),
            style = contentStyle(baseFont())
        )
    }
}


@Composable
fun CompanyInfoUI(symbol: String, exchange: Exchange) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same CompanyInfoVM and its state.
    val viewModel = viewModel<CompanyInfoVM>()
    val uiState = viewModel.state.uiState
    val eventAction = viewModel.state.eventAction
    // Keyed on Unit, the effect runs once when this composable enters composition. A later call
    // with another symbol or exchange does not reload, and nothing is requested while eventAction
    // is null.
    LaunchedEffect(Unit) {
        eventAction?.init(symbol, exchange)
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        buildItems(uiState)
    }
}


/**
 * Adds items in a fixed order: top spacer, the field rows, a divider, a spacer and the activities
 * text.
 */
private fun LazyListScope.buildItems(
    uiState: CompanyInfoUIState
) {
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }
    item {
        InfoRow(
            title = stringResource(R.string.company_name),
            value = uiState.companyInfo.value?.compName
        )
    }
    item {
        InfoRow(
            title = stringResource(R.string.quotation_listingDate),
            value = uiState.companyInfo.value?.listingDate
        )
    }
    item {
        InfoRow(
            title = stringResource(R.string.industry_classification),
            value = uiState.companyInfo.value?.shkIndustry
        )
    }
    item {
        InfoRow(
            title = stringResource(R.string.chairman),
            value = uiState.companyInfo.value?.chairman
        )
    }
    item {
        ListInfoRow(
            title = stringResource(R.string.directors),
            list = uiState.companyInfo.value?.director
        )
    }
    item {
        InfoRow(
            title = stringResource(R.string.audit_agency),
            value = uiState.companyInfo.value?.auditor
        )
    }
    item {
        InfoRow(
            title = stringResource(R.string.principal_place_of_business),
            value = uiState.companyInfo.value?.businessPlace
        )
    }
    item {
        InfoRow(
            title = stringResource(R.string.tel),
            value = uiState.companyInfo.value?.telNo
        )
    }
    // Unlike the other rows, the fax row is left out entirely when the number is null or empty, so
    // every later item moves up one position.
    if (!uiState.companyInfo.value?.faxNo.isNullOrEmpty())
        item {
            InfoRow(
                title = stringResource(R.string.fax),
                value = uiState.companyInfo.value?.faxNo
            )
        }
    item {
        InfoRow(
            title = stringResource(R.string.firm_email),
            value = uiState.companyInfo.value?.email
        )
    }
    item {
        InfoRow(
            title = stringResource(R.string.website),
            value = uiState.companyInfo.value?.inetAddr
        )
    }
    item {
        Divider()
    }
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }
    // The activities text has no label and spans the full width below the divider.
    item {
        Text(
            text = uiState.companyInfo.value?.activities.toDisplayText(),
            modifier = Modifier.padding(vertical = 8.dp),
            style = contentStyle(baseFont()),
        )
    }
}

@Composable
fun ListInfoRow(
    modifier: Modifier = Modifier, title: String, list: List<String>?
) {
    Row(
        modifier = modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            modifier = Modifier.width(96.dp),
            style = titleStyle(baseFont())
        )
        Spacer(modifier = Modifier.width(16.dp))
        // A null or empty list falls to the else branch, so the row keeps the same two-column
        // shape as InfoRow.
        if (!list.isNullOrEmpty()) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each director gets its own full-width line, stacked top-down in the weighted
                // column.
                list.forEach {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = it,
                        style = contentStyle(baseFont())
                    )
                }
            }
        } else {
            // Passes an empty string through toDisplayText, the same formatting InfoRow applies to
            // its value, so an empty director list reads like any other missing field.
            Text(
                text = "".toDisplayText(),
                modifier = Modifier.weight(1f),
                style = contentStyle(baseFont())
            )
        }
    }
}
