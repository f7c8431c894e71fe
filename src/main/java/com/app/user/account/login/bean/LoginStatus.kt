/*
 * Models each possible login outcome as a closed hierarchy. It has two token-carrying results, a
 * NeedDoubleCheck group whose cases carry a registerKey for a further verification step, and an
 * Error group whose cases carry a message. Because the classes are sealed, a when over them can be
 * exhaustive without an else branch.
 */
package com.app.user.account.login.bean

sealed class LoginStatus {
    data class Success(
        val accessToken: String,
        val accessTokenExpire: Long,
        val refreshToken: String
    ) : LoginStatus()

    /**
     * Carries the same token fields as Success, so any code that consumes tokens must handle both
     * cases.
     */
    data class IdlePassword(
        val accessToken: String,
        val accessTokenExpire: Long,
        val refreshToken: String
    ) : LoginStatus()

    /**
     * Nesting lets callers match the whole group or a single kind.
     */
    sealed class NeedDoubleCheck : LoginStatus() {
        data class PhoneVerification(val registerKey: String) : NeedDoubleCheck()
        data class SmsVerification(val registerKey: String) : NeedDoubleCheck()
        data class PasswordVerification(val registerKey: String) : NeedDoubleCheck()
    }

    sealed class Error : LoginStatus() {
        data class UnsupportedMethod(val message: String) : Error()
        data class TooManyAttempts(val message: String) : Error()
        data class AccountFrozen(val message: String) : Error()
        data class WrongPassword(val message: String) : Error()
        data class NotResister(val message: String) : Error()
        data class SmsCodeError(val message: String) : Error()
    }

}
