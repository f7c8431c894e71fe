/*
 * Base for index entries that treats two entries as equal when both symbol and exchange match.
 */
package com.app.ui.base

import com.app.base.bean.type.Exchange

open class IndexBaseBean(
    open val symBol: String,
    open val exchange: Exchange
) {
    //equals//hashcode
    override fun equals(other: Any?): Boolean {
        if (other is IndexBaseBean) {
            return this.symBol == other.symBol && this.exchange == other.exchange
        }
        return super.equals(other)
    }

    /**
     * 重写hashCode方法
     */
    override fun hashCode(): Int {
        // Uses only the runtime class, so every instance of one class shares a hash code.
        return javaClass.hashCode()
    }
}
