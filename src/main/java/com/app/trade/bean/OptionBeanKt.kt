/*
 * Maps a US option snapshot into an OptionBean for IOptionalBean consumers.
 */
package com.app.trade.bean

import com.app.base.utils.kt.toSafeBigDecimal
import com.app.net.api.usoption.response.ApiSnapShotBean
import com.app.net.api.usoption.response.toOptionClass

/**
 * getType feeds both the raw type field and optionClass via toOptionClass, and preClose goes
 * through toSafeBigDecimal.
 */
fun ApiSnapShotBean.toOptionBean(): OptionBean{
    return OptionBean(
        symbol = getSymbol(),
        showName = this.name,
        optionRelateName = getRootCode(),
        putOrCall = this.getCpType(),
        maturityDate = this.getMaturityDate(),
        exercisePrice = this.getStrikePrice2(),
        type = getType(),
        preClose = getPreClose().toSafeBigDecimal(),
        optionClass = this.getType()?.toOptionClass(),
    )
}
