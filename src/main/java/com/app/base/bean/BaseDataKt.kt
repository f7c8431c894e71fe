/*
 * Converts response envelopes into ones whose payload is a plain list, copying the code and
 * passing the message through orDefault.
 */
@file:JvmName("BaseDataKt")

package com.app.base.bean

import com.app.base.utils.kt.orDefault

fun <T> BaseData<BaseList<T>>.toBaseDataList(): BaseData<List<T>> {
    val baseData = BaseData<List<T>>()
    // Null when the source payload is null, otherwise the page's rows.
    baseData.data = this.data?.rows
    baseData.code = this.code
    baseData.message = this.message.orDefault()
    return baseData
}

fun <T> BaseData<List<T>>.toBaseDataListForList(): BaseData<List<T>> {
    val baseData = BaseData<List<T>>()
    baseData.data = this.data
    baseData.code = this.code
    baseData.message = this.message.orDefault()
    return baseData
}
