/*
 * Holds one US option's listing fields and exposes them through IOptionalBean, with the exchange
 * fixed to USOption. The name and symbol getters turn nulls into empty strings, while the obtain
 * methods return the nullable fields unchanged.
 */
package com.app.trade.bean

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IOptionalBean
import com.app.net.api.usoption.response.OptionClass

import java.math.BigDecimal

data class OptionBean(
    val symbol: String? = "",
    val showName: String? = "",
    val optionRelateName: String? = "",
    val putOrCall: String? = null,
    val maturityDate: String? = null,
    val exercisePrice: String? = "",
    val type: String? = "",//期权类型
    val preClose: BigDecimal? = BigDecimal.ZERO,
    val optionClass: OptionClass? = null,
) : IOptionalBean {
    override val name: String get() {
        return showName.orEmpty()
    }

    override val iSymbolName: String get() {
        return symbol.orEmpty()
    }

    override val exchangeType: String get() {
        return Exchange.USOption.type
    }

    /**
     * Appends the USOption type to symbol; a null symbol is rendered as the text null by string
     * interpolation.
     */
    override fun iUnicode(): String {
        return "${symbol}${Exchange.USOption.type}"
    }

    override val iSymbolId: String get() {
        return symbol.orEmpty()
    }

    /**
     * 正股名
     */
    override fun obtainOptionRelateName(): String? {
        return optionRelateName
    }

    /**
     * call/put
     */
    override fun obtainPutOrCall(): String? {
        return putOrCall
    }

    /**
     *到期日
     */
    override fun obtainMaturityDate(): String? {
        return maturityDate
    }

    /**
     *行权价
     */
    override fun obtainExercisePrice(): String? {
        return exercisePrice
    }

    /**
     * 期权类型 american european
     */
    override fun obtainOptionType(): String? {
        // Reads optionClass's type rather than the type field, so the two can disagree when
        // constructed separately.
        return optionClass?.type
    }

}
