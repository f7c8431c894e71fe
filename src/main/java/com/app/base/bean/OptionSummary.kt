/*
 * Gson-mapped pair of call and put volumes, declared as non-null strings.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class OptionSummary(@SerializedName("callVol") val callVol: String, @SerializedName("putVol") val putVol: String)
