package com.app.base.bean.user

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.prependSign
import z2.c

/**
 * 账户余额
 */
data class TradeAccountBalanceResponse(
    @c("API")
    val api: String = "",
    @c("AccountID")
    val accountId: String = "",
    @c("AccountType")
    val accountType: String = "",
    @c("Currency")
    val currency: String? = "",
    @c("CurAvail")
    val curAvail: String = "0.0",
    @c("CurOutstanding")
    val curOutstanding: String? = "0.0",
    @c("Ledger")
    val ledger: String? = "",
    @c("MarketValue")
    val marketValue: String? = "",
    @c("LoanValue")
    val loanValue: String? = "0.0",
    @c("longMarketValue")
    val longMarketValue: String? = "0.0",
    @c("BuyingPower")
    val buyingPower: String? = "",
    @c("AIOBP")
    val AIOBP: String? = "",
    @c("HasAIOBP")
    val hasAIOBP: String? = "N",
    @c("LastUpdateTime")
    val lastUpdateTime: String = "",
    @c("CashIO")
    val cashIO: String? = "0.0",
    @c("MTDInt")
    val MTDInt: String? = "0.0",
    @c("NetAV")
    val netAV: String? = "",
    @c("MVFund")
    val mVFund: String = "0.0",
    @c("NAV")
    val nav: String = "",
    @c("NAVOffset")
    val navOffset: String? = "",
    @c("T1Outstanding")
    val t1Outstanding: String = "",
    @c("BPFreeze")
    val bpFreeze: String = "0.0",
    @c("Freeze")
    val freeze: String = "",
    @c("CashHold")
    val cashHold: String = "",
    @c("MrgAcct")
    val mrgAcct: String = "",
    @c("MgnValue")
    val mgnValue: String? = "",
    @c("MgnLimit")
    val mgnLimit: String? = "0.0",
    @c("ShortOptMrgn")
    val shortOptMrgn: String = "0.0",
    @c("OnHandMixFlag")
    val onHandMixFlag: Int = -1, //是否 ONHand Mix
    @c("navChg")
    val navChg: String? = "", //今日损益
    @c("allNavChg")
    val allNavChg: String? = "", //总损益
) {

    //资产
    val asset: Pair<String, String>
        get() {
            // An absent netAV splits "--.--" into two "--" halves, so the display keeps the same
            // integer/fraction layout as a real amount.
            val assetSplit = if (netAV.isNullOrEmpty()) "--.--".split(".") else netAV.formatDecimal(2).split(".")
            // The second half is returned with its leading dot, e.g. "1234.56" gives ("1234",
            // ".56"), so the two parts can be styled separately and simply joined.
            return Pair(assetSplit.first(), ".${assetSplit.last()}")
        }

    //可用资金
    val buyPower: String
        get() = if (hasAIOBP == "Y") AIOBP.notEmptyData() else buyingPower.notEmptyData()

    // Composable because stringResource needs the current composition; the "Y" check must stay
    // identical to the one in buyPower so the title always matches the figure shown.
    @Composable
    fun getBuyPowerTitle(): String = if (hasAIOBP == "Y") {
        stringResource(id = R.string.composite_purch_power)
    } else {
        stringResource(id = R.string.purch_power)
    }

    //现金
    val cash: String
        get() = ledger.notEmptyData()

    // Shows navOffset, not a cash field; an empty or null value gives "--", like the other
    // amounts.
    val handingCash: String
        get() = navOffset.notEmptyData()

    //市值
    val mv: String
        get() = marketValue.notEmptyData()

    //今日损益
    val todayPl: String
        get() = navChg.notEmptyDataV2()

    //总损益
    val totalPl: String
        get() = allNavChg.notEmptyDataV2()

    //空为--
    fun String?.notEmptyData(): String = if (isNullOrEmpty()) "--" else formatDecimal(2)

    //空为--
    fun String?.notEmptyDataV2(): String =
        if (isNullOrEmpty()) "--" else formatDecimal(2).prependSign()

}
