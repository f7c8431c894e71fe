/*
 * A sealed hierarchy of US stock declaration types, so a when over it can be exhaustive without an
 * else branch.
 */
package com.app.base.bean.user

/**
 * 美股申报类型
 */
sealed class UsDeclareType{

    /**
     * 未知
     */
    object Non : UsDeclareType()

    /**
     * PI，专业投资者
     */
    object PI : UsDeclareType()

    object UnPI : UsDeclareType()

    /**
     * N/A  不适用
     */
    object UnApplicable : UsDeclareType()
}
