/*
 * Picks one stock name from the English, Simplified and Traditional names, based on the locale
 * detected on each read. Each locale branch nests orDefault calls. The outer name comes first and
 * the innermost one goes through textOrDefault.
 */
package com.app.base.interfaces

import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.textOrDefault

/**
 * - 作用：扩展接口个各语名称
 * */
interface IShowStockName {

    /**
     * 英文名称
     * */
    val enStockName: String

    /**
     * 简体
     * */
    val scStockName: String

    /**
     * 繁体
     * */
    val tcStockName: String

    /**
     * 当前展示名称
     *
     * 思路：
     * - 繁体环境依次取 繁体、简体、英文
     * - 简体环境依次取 简体、繁体、英文
     * - 其他环境依次取 英文、繁体、简体
     * */
    val showStockName: String
        get() = localizedStockName()

    fun localizedStockName(): String {
        // The locale is checked on every call and is not cached, so a change of language shows up
        // on the next read.
        return when (LocaleUtils.detectLocale()) {
            is LocaleUtils.LocaleBean.TW -> {
                // For TW the order is Traditional, then Simplified, then English.
                tcStockName.orDefault(
                    scStockName.orDefault(enStockName.textOrDefault())
                )
            }

            is LocaleUtils.LocaleBean.CN -> {
                // For CN the order is Simplified, then Traditional, then English.
                scStockName.orDefault(
                    tcStockName.orDefault(enStockName.textOrDefault())
                )
            }

            else -> {
                // For any other locale the order is English, then Traditional, then Simplified.
                enStockName.orDefault(
                    tcStockName.orDefault(scStockName.textOrDefault())
                )
            }

        }
    }

}
