package com.app.base.bean

import com.app.base.bus.Bus
import z2.c

open class BaseData<T> {
    @c("code")
    var code: Int = 0

    @c("data")
    var data: T? = null

    @c("msg", alternate = ["error", "message"])
    var message: String = ""
    /**
     * Only code 0 counts as success; code -201 also posts "token_invalid" before returning false.
     */
    suspend fun isSucceed(): Boolean {
        if (code == 0) {
            return true
        } else if (code == -201) {
            // Server reports the login token as invalid
            Bus.getBus("token_invalid").post("")
        }
        return false
    }
}
