/*
 * Maps a StockSnap into either a ChainSnapshotBean or a RealtimeHKBean, copying each field across
 * and replacing null values with defaults so the beans never hold null.
 */
package com.app.net.api.quote.response

import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.RealtimeHKBean

/**
 * 将 StockSnap 转换为 ChainSnapshotBean
 */
fun StockSnap.toChainSnapshotBean(): ChainSnapshotBean {
    // Fields are renamed here (c to last, qv to amount, prec to preClose), and t is turned into a
    // string. A null t gives an empty time rather than "0", unlike toRealtimeHKBean, which stores
    // 0L.
    return ChainSnapshotBean(
        symbol = this.s ?: "",
        last = this.c ?: "",
        change = this.ch ?: "",
        changeRate = this.chp ?: "",
        volume = this.v ?: "",
        amount = this.qv ?: "",
        high = this.h ?: "",
        low = this.l ?: "",
        open = this.o ?: "",
        preClose = this.prec ?: "",
        time = this.t?.toString() ?: ""
    )
}

/**
 * 将 StockSnap 转换为 RealtimeHKBean
 */
fun StockSnap.toRealtimeHKBean(): RealtimeHKBean {
    // Nulls become "" or 0L.
    return RealtimeHKBean(
        c = this.c ?: "",
        ch = this.ch ?: "",
        chp = this.chp ?: "",
        e = this.e ?: "",
        h = this.h ?: "",
        l = this.l ?: "",
        mh = this.mh ?: "",
        ml = this.ml ?: "",
        o = this.o ?: "",
        qv = this.qv ?: "",
        s = this.s ?: "",
        t = this.t ?: 0L,
        v = this.v ?: "",
        yh = this.yh ?: "",
        yl = this.yl ?: "",
        prec = this.prec ?: "",
        tst = this.tst ?: "",
        state = this.state ?: ""
    )
}
