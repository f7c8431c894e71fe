/*
 * Maps a cash balance record with account, currency and amount fields from a trade response into
 * nullable strings.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so Gson leaves absent keys as null, and callers must null-check
 * and parse amounts themselves. Key casing varies: CashInTransit is capitalised while the rest are
 * camelCase, and the key accountId fills the property accountID.
 */
data class CashBalanceResponse(
    @SerializedName("accountId")
    val accountID: String? = null,

    @SerializedName("accountType")
    val accountType: String? = null,

    @SerializedName("currency")
    val currency: String? = null,

    @SerializedName("curAvail")
    val curAvail: String? = null,

    @SerializedName("curOutstanding")
    val curOutstanding: String? = null,

    @SerializedName("ledger")
    val ledger: String? = null,

    @SerializedName("maxWithdrawal")
    val maxWithdrawal: String? = null,

    @SerializedName("hkg_CNY_LEG")
    val hkgCnyLeg: String? = null,

    @SerializedName("sse_CNY_LEG")
    val sseCnyLeg: String? = null,

    @SerializedName("cashIO")
    val cashIO: String? = null,

    @SerializedName("mtdint")
    val mtdInt: String? = null,

    @SerializedName("executed")
    val executed: String? = null,

    @SerializedName("t1Outstanding")
    val t1Outstanding: String? = null,

    @SerializedName("freeze")
    val freeze: String? = null,

    @SerializedName("bpFreeze")
    val bpFreeze: String? = null,

    @SerializedName("navOffset")
    val navOffset: String? = null,

    @SerializedName("CashInTransit")
    val cashInTransit: String? = null,

    @SerializedName("cashHold")
    val cashHold: String? = null,


    ) {
}
