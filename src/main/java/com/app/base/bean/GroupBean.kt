/*
 * Wraps a group key and hide flag; type mirrors the key, and typeDefault renames only "ALL" to
 * "Default".
 */
package com.app.base.bean

data class GroupBean(
    val key: String,
    val hide: Boolean,
) {
    val type: String
        get() = key

    val typeDefault: String get() = getTypeDefault(key)

    companion object {
        fun getTypeDefault(key: String): String {
            return if (key == "ALL") {
                "Default"
            } else {
                key
            }
        }
    }

    /**
     * Only the ALL, HK, US and VA codes count; USOPTION, SH, SZ and JJ's code return false.
     */
    fun isDefault(): Boolean {
        return key == GroupType.ALL.type ||
            key == GroupType.HK.type ||
            key == GroupType.US.type ||
            key == GroupType.VA.type
    }
}
