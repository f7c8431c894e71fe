/*
 * Response envelope that Gson fills from code, data and msg, where the message may also arrive
 * under error or message.
 */
package com.app.base.bean

import com.app.base.bus.Bus
import com.google.gson.annotations.SerializedName

open class BaseData<T> {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("data")
    var data: T? = null

    @SerializedName("msg", alternate = ["error", "message"])
    var message: String = ""
    /**
     * Only code 0 counts as success; -201 also posts an empty string on the token_invalid bus,
     * then returns false.
     */
    suspend fun isSucceed(): Boolean {
        if (code == 0) {
            return true
        } else if (code == -201) {
            // Server reports the login token as invalid
            Bus.getBus<String>("token_invalid").post("")
        }
        return false
    }
}
