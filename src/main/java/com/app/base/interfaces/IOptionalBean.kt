/*
 * Describes an item in a user's watchlist that has a name and a subscribe code. Each obtain method
 * returns the result of its matching no method, and each no method returns null.
 */
package com.app.base.interfaces

/**
 * 自选数据接口
 * */
interface IOptionalBean : IShowNameCode {
    fun iUnicode(): String

    /**
     * 期权名称相关
     * */
    fun obtainOptionRelateName(): String? = noOptionRelateName()

    /**
     * 期权到期时间
     * */
    fun obtainMaturityDate(): String? = noMaturityDate()

    /**
     * 期权执行价
     * */
    fun obtainExercisePrice(): String? = noExercisePrice()

    /**
     * 期权的类型
     * */
    fun obtainOptionType(): String? = noOptionType()

    /**
     * 看涨或看跌
     * */
    fun obtainPutOrCall(): String? = noPutOrCall()

    /**
     * 默认无期权名称相关数据
     * */
    fun noOptionRelateName(): String? {
        // An implementer can override either obtain or no to supply a value, because obtain
        // delegates to no.
        return null
    }

    /**
     * 默认无到期时间
     * */
    fun noMaturityDate(): String? {
        return null
    }

    /**
     * 默认无执行价
     * */
    fun noExercisePrice(): String? {
        return null
    }

    /**
     * 默认无期权类型
     * */
    fun noOptionType(): String? {
        return null
    }

    /**
     * 默认无看涨看跌
     * */
    fun noPutOrCall(): String? {
        return null
    }
}
