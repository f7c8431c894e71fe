package com.app.trade.bean

import com.app.base.utils.kt.toSafeBigDecimal
import com.app.net.api.usoption.response.ApiSnapShotBean
import com.app.net.api.usoption.response.toOptionClass

/**
 * The raw type feeds both the type field and optionClass; preClose goes through toSafeBigDecimal
 * instead of a direct conversion.
 */
fun ApiSnapShotBean.toOptionBean(): OptionBean{
    return OptionBean(
        symbol = symbol,
        showName = this.getDisplayName(),
        optionRelateName = rootCode,
        putOrCall = this.cpType,
        maturityDate = this.maturityDate,
        exercisePrice = this.strikePrice2,
        type = type,
        preClose = preClose.toSafeBigDecimal(),
        optionClass = this.type?.toOptionClass(),
    )
}
