package com.app.base.bean.user

import z2.c

data class AppUserBean(
    @c("userId")
    val userId: String = "",
    @c("userType")
    val userType: Int = 0,
    @c("clientCode")
    val clientCode: String = "",
    @c("loginName")
    val loginName: String? = "",
    @c("nickName")
    val nickName: String = "",
    @c("headImage")
    val headImage: String = "",
    @c("gender")
    val gender: Int = 0,
    @c("slogan")
    val slogan: String = "",
    @c("hasPassword")
    val hasPassword: Boolean = false,
    @c("bindingEmail")
    val bindingEmail: String? = "",
    //行情权限集合
    @c("quotePerm")
    val quotePerm: List<QuotePerm> = emptyList(),
    @c("usDeclareType")
    val usDeclareType: String? = ""
) {
    /**
     * Falls back to clientCode when loginName is null or empty.
     */
    val account: String
        get() = if (loginName.isNullOrEmpty()) clientCode else loginName

    /**
     * Unknown or null values map to UnApplicable, the same as "NO_APPLICABLE".
     */
    val userDeclareType: UsDeclareType
        get() = when (usDeclareType) {
            "PI" -> UsDeclareType.PI
            "NON" -> UsDeclareType.Non
            "NO_PI" -> UsDeclareType.UnPI
            "NO_APPLICABLE" -> UsDeclareType.UnApplicable
            else -> UsDeclareType.UnApplicable
        }

    /**
     * Only userId is compared, so changes to the profile fields are ignored.
     */
    fun isSameUser(other: AppUserBean): Boolean {
        return this.userId == other.userId
    }

}
