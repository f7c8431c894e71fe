package com.app.base.bean.user

/**
 * 用户等级
 */
sealed class UserLevel{
    /**
     * 延时行情
     */
    object DELAY : UserLevel()

    /**
     * BMP 初级
     */
    object BMP : UserLevel()

    /**
     * L1 旧版 1档
     */
    object Lv1 : UserLevel()

    /**
     * L2 旧版 10档
     */
    object Lv2 : UserLevel()

}
