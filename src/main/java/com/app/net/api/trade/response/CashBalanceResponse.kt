package com.app.net.api.trade.response

import z2.c

/**
 * All fields are nullable strings defaulting to null, so an absent key reads as null, not "".
 * Amounts arrive as text and must be parsed before any arithmetic. Key casing differs by field, as
 * with "accountId" versus "CashInTransit", and each annotation must match the server key exactly.
 */
data class CashBalanceResponse(
    @c("accountId")
    val accountID: String? = null,

    @c("accountType")
    val accountType: String? = null,

    @c("currency")
    val currency: String? = null,

    @c("curAvail")
    val curAvail: String? = null,

    @c("curOutstanding")
    val curOutstanding: String? = null,

    @c("ledger")
    val ledger: String? = null,

    @c("maxWithdrawal")
    val maxWithdrawal: String? = null,

    @c("hkg_CNY_LEG")
    val hkgCnyLeg: String? = null,

    @c("sse_CNY_LEG")
    val sseCnyLeg: String? = null,

    @c("cashIO")
    val cashIO: String? = null,

    @c("mtdint")
    val mtdInt: String? = null,

    @c("executed")
    val executed: String? = null,

    @c("t1Outstanding")
    val t1Outstanding: String? = null,

    @c("freeze")
    val freeze: String? = null,

    @c("bpFreeze")
    val bpFreeze: String? = null,

    @c("navOffset")
    val navOffset: String? = null,

    @c("CashInTransit")
    val cashInTransit: String? = null,

    @c("cashHold")
    val cashHold: String? = null,


    ) {
}
