/*
 * Holds an account balance response read by Gson and turns its raw string amounts into display
 * text. Each display property reads one field, or a pair of them, and shows "--" when the value is
 * null or empty. Otherwise it formats the value to two decimals, and the profit and loss values
 * also get a sign. Buying power and its title both check that hasAIOBP is exactly "Y", so the
 * amount and its label always refer to the same field.
 */
package com.app.base.bean.user

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.prependSign
import com.google.gson.annotations.SerializedName

/**
 * 账户余额
 */
data class TradeAccountBalanceResponse(
    @SerializedName("API")
    val api: String = "",
    @SerializedName("AccountID")
    val accountId: String = "",
    @SerializedName("AccountType")
    val accountType: String = "",
    @SerializedName("Currency")
    val currency: String? = "",
    @SerializedName("CurAvail")
    val curAvail: String = "0.0",
    @SerializedName("CurOutstanding")
    val curOutstanding: String? = "0.0",
    @SerializedName("Ledger")
    val ledger: String? = "",
    @SerializedName("MarketValue")
    val marketValue: String? = "",
    @SerializedName("LoanValue")
    val loanValue: String? = "0.0",
    @SerializedName("longMarketValue")
    val longMarketValue: String? = "0.0",
    @SerializedName("BuyingPower")
    val buyingPower: String? = "",
    @SerializedName("AIOBP")
    val AIOBP: String? = "",
    @SerializedName("HasAIOBP")
    val hasAIOBP: String? = "N",
    @SerializedName("LastUpdateTime")
    val lastUpdateTime: String = "",
    @SerializedName("CashIO")
    val cashIO: String? = "0.0",
    @SerializedName("MTDInt")
    val MTDInt: String? = "0.0",
    @SerializedName("NetAV")
    val netAV: String? = "",
    @SerializedName("MVFund")
    val mVFund: String = "0.0",
    @SerializedName("NAV")
    val nav: String = "",
    @SerializedName("NAVOffset")
    val navOffset: String? = "",
    @SerializedName("T1Outstanding")
    val t1Outstanding: String = "",
    @SerializedName("BPFreeze")
    val bpFreeze: String = "0.0",
    @SerializedName("Freeze")
    val freeze: String = "",
    @SerializedName("CashHold")
    val cashHold: String = "",
    @SerializedName("MrgAcct")
    val mrgAcct: String = "",
    @SerializedName("MgnValue")
    val mgnValue: String? = "",
    @SerializedName("MgnLimit")
    val mgnLimit: String? = "0.0",
    @SerializedName("ShortOptMrgn")
    val shortOptMrgn: String = "0.0",
    @SerializedName("OnHandMixFlag")
    val onHandMixFlag: Int = -1, //是否 ONHand Mix
    @SerializedName("navChg")
    val navChg: String? = "", //今日损益
    @SerializedName("allNavChg")
    val allNavChg: String? = "", //总损益
) {

    //资产
    val asset: Pair<String, String>
        get() {
            // Net asset value is formatted to two decimals and split at the dot into whole and
            // fraction parts. When it is null or empty, the placeholder "--.--" is split the same
            // way, giving "--" and "--".
            val assetSplit = if (netAV.isNullOrEmpty()) "--.--".split(".") else netAV.formatDecimal(2).split(".")
            // The dot is put back on the fraction part so the two parts can be styled separately.
            // For example, "1234.50" becomes ("1234", ".50").
            return Pair(assetSplit.first(), ".${assetSplit.last()}")
        }

    //可用资金
    val buyPower: String
        get() = if (hasAIOBP == "Y") AIOBP.notEmptyData() else buyingPower.notEmptyData()

    // Composable because stringResource reads resources from the composition. The title changes on
    // the same hasAIOBP check as buyPower, so any value other than "Y", including null, picks the
    // plain title.
    @Composable
    fun getBuyPowerTitle(): String = if (hasAIOBP == "Y") {
        stringResource(id = R.string.composite_purch_power)
    } else {
        stringResource(id = R.string.purch_power)
    }

    //现金
    val cash: String
        get() = ledger.notEmptyData()

    // Built from navOffset, and shows "--" when that is null or empty.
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
