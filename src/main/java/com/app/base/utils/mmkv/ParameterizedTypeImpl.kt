/*
 * Describes the type List<clz> for Gson: java.util.List is the raw type, clz is the single type
 * argument, and there is no owner type.
 */
package com.app.base.utils.mmkv

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class ParameterizedTypeImpl(private val clz: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(clz)
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getRawType(): Type {
        return MutableList::class.java
    }
}
