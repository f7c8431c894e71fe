/*
 * Gson-mapped user profile with defaults for missing fields. account and userDeclareType derive
 * display and declaration values, and isSameUser compares users by userId only.
 */
package com.app.base.bean.user

import com.google.gson.annotations.SerializedName

data class AppUserBean(
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("userType")
    val userType: Int = 0,
    @SerializedName("clientCode")
    val clientCode: String = "",
    @SerializedName("loginName")
    val loginName: String? = "",
    @SerializedName("nickName")
    val nickName: String = "",
    @SerializedName("headImage")
    val headImage: String = "",
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("slogan")
    val slogan: String = "",
    @SerializedName("hasPassword")
    val hasPassword: Boolean = false,
    @SerializedName("bindingEmail")
    val bindingEmail: String? = "",
    //行情权限集合
    @SerializedName("quotePerm")
    val quotePerm: List<QuotePerm> = emptyList(),
    @SerializedName("usDeclareType")
    val usDeclareType: String? = ""
) {
    /**
     * Falls back to clientCode when loginName is null or empty, e.g. loginName "" yields
     * clientCode.
     */
    val account: String
        get() = if (loginName.isNullOrEmpty()) clientCode else loginName

    /**
     * A null or unknown code maps to UnApplicable, the same as "NO_APPLICABLE".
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
     * Compares only userId, unlike the data-class equals, which compares every constructor field.
     */
    fun isSameUser(other: AppUserBean): Boolean {
        return this.userId == other.userId
    }

}
