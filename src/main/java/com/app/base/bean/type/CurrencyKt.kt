/*
 * Maps each Currency value to what the UI shows for it: a localized name and an icon drawable.
 * toShowName reads the string inside Compose, while toShowNameAny resolves the same string
 * resources through getAppString for use outside a composable, so the two should list the same
 * resource for each currency to stay consistent. All three functions use exhaustive when
 * expressions over the sealed class, so adding a Currency subtype stops them compiling until a
 * branch is added.
 */
package com.app.base.bean.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.base.utils.kt.getAppString

/**
 * Must be called from a composable, since stringResource reads resources from the current
 * composition; Undefined has no resource and shows its raw code, e.g. "XYZ".
 */
@Composable
fun Currency.toShowName(): String {
    return when (this) {
        Currency.AUD -> stringResource(id = R.string.currency_aud)
        Currency.CAD -> stringResource(id = R.string.currency_cad)
        Currency.CHF -> stringResource(id = R.string.currency_chf)
        Currency.CNY -> stringResource(id = R.string.currency_cny)
        Currency.EUR -> stringResource(id = R.string.currency_eur)
        Currency.GBP -> stringResource(id = R.string.currency_gbp)
        Currency.HKD -> stringResource(id = R.string.currency_hkd)
        Currency.JPY -> stringResource(id = R.string.currency_jpy)
        Currency.NZD -> stringResource(id = R.string.currency_nzd)
        Currency.SGD -> stringResource(id = R.string.currency_sgd)
        Currency.USD -> stringResource(id = R.string.currency_usd)
        Currency.OTH -> stringResource(id = R.string.currency_oth)
        Currency.CNH -> stringResource(id = R.string.currency_cnh)
        Currency.ALL -> stringResource(id = R.string.currency_all)
        Currency.UNK -> stringResource(id = R.string.currency_unk)
        is Currency.Undefined -> currency
    }
}

/**
 * Only CNY, HKD and USD get their own drawable; every other case, including Undefined, returns the
 * shared ic_hk_round icon.
 */
fun Currency.iconRes(): Int {
    return when (this) {
        Currency.AUD -> R.drawable.ic_hk_round
        Currency.CAD -> R.drawable.ic_hk_round
        Currency.CHF -> R.drawable.ic_hk_round
        Currency.CNY -> R.drawable.ic_curreny_cn
        Currency.EUR -> R.drawable.ic_hk_round
        Currency.GBP -> R.drawable.ic_hk_round
        Currency.HKD -> R.drawable.ic_curreny_hk
        Currency.JPY -> R.drawable.ic_hk_round
        Currency.NZD -> R.drawable.ic_hk_round
        Currency.SGD -> R.drawable.ic_hk_round
        Currency.USD -> R.drawable.ic_curreny_us
        Currency.OTH -> R.drawable.ic_hk_round
        Currency.CNH -> R.drawable.ic_hk_round
        Currency.ALL -> R.drawable.ic_hk_round
        Currency.UNK -> R.drawable.ic_hk_round
        is Currency.Undefined -> R.drawable.ic_hk_round
    }
}


/**
 * Callable from non-composable code; the string comes from getAppString with the same resource ids
 * as toShowName, and Undefined again yields its raw code.
 */
fun Currency.toShowNameAny(): String {
    return when (this) {
        Currency.AUD -> getAppString(id = R.string.currency_aud)
        Currency.CAD -> getAppString(id = R.string.currency_cad)
        Currency.CHF -> getAppString(id = R.string.currency_chf)
        Currency.CNY -> getAppString(id = R.string.currency_cny)
        Currency.EUR -> getAppString(id = R.string.currency_eur)
        Currency.GBP -> getAppString(id = R.string.currency_gbp)
        Currency.HKD -> getAppString(id = R.string.currency_hkd)
        Currency.JPY -> getAppString(id = R.string.currency_jpy)
        Currency.NZD -> getAppString(id = R.string.currency_nzd)
        Currency.SGD -> getAppString(id = R.string.currency_sgd)
        Currency.USD -> getAppString(id = R.string.currency_usd)
        Currency.OTH -> getAppString(id = R.string.currency_oth)
        Currency.CNH -> getAppString(id = R.string.currency_cnh)
        Currency.ALL -> getAppString(id = R.string.currency_all)
        Currency.UNK -> getAppString(id = R.string.currency_unk)
        is Currency.Undefined -> currency
    }
}
