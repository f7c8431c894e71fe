/*
 * Holds a listed company's profile decoded from JSON: officers, advisers, contacts, listing date
 * and activities, each matched through a SerializedName equal to its property name.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call; a
 * key missing from the JSON keeps its empty string or empty list, while an explicit JSON null
 * still gives null.
 */
data class CompanyInfoBean(
    @SerializedName("symbol")
    val symbol: String? = "",
    @SerializedName("shareHolder")
    val shareHolder: String? = "",
    @SerializedName("compSect")
    val compSect: String? = "",
    @SerializedName("director")
    val director: List<String>? = emptyList(),
    @SerializedName("banker")
    val banker: String? = "",
    @SerializedName("solicitor")
    val solicitor: String? = "",
    @SerializedName("auditor")
    val auditor: String? = "",
    @SerializedName("businessPlace")
    val businessPlace: String? = "",
    @SerializedName("incorpPlace")
    val incorpPlace: String? = "",
    @SerializedName("shareReg")
    val shareReg: String? = "",
    @SerializedName("inetAddr")
    val inetAddr: String? = "",
    @SerializedName("email")
    val email: String? = "",
    @SerializedName("telNo")
    val telNo: String? = "",
    @SerializedName("faxNo")
    val faxNo: String? = "",
    @SerializedName("shkIndustry")
    val shkIndustry: String? = "",
    @SerializedName("chairman")
    val chairman: String? = "",
    @SerializedName("compName")
    val compName: String? = "",
    @SerializedName("listingDate")
    val listingDate: String? = "",
    @SerializedName("activities")
    val activities: String? = ""
)
