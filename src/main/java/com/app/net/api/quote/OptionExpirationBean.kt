/*
 * Models one option expiration date and derives a short display label from it.
 */
package com.app.net.api.quote

import com.app.base.utils.kt.isSameYear
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * 期权到期日数据
 */
data class OptionExpirationBean(
    @SerializedName("expiration")
    val expiration: String,
    @SerializedName("flag")
    val flag: String?
) {
    /**
     * Computed again on every read, with no backing field, so Gson neither fills nor serializes
     * it.
     */
    val formattedExpiration: String
        get() {
            // isSameYear runs outside the try, so its errors are not caught below; when it returns
            // true, the year is dropped from the label.
            val isSame = expiration.isSameYear("yyyy-MM-dd")
            val pattern = if (isSame) "MM/dd" else "yy/MM/dd"
            // An expiration not in yyyy-MM-dd form makes parsing throw, and the label becomes --.
            return try {
                val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val outputFormatter = DateTimeFormatter.ofPattern(pattern)
                val date = LocalDate.parse(expiration, inputFormatter)
                date.format(outputFormatter)
            } catch (e: Exception) {
                e.printStackTrace()
                "--"
            }
        }
}
