/*
 * Authentication outcomes sent through AuthManager, where Frozen carries a message and AuthFailed
 * an optional error.
 */
package com.app.net

sealed class AuthEvent {
    object Unauthorized : AuthEvent()
    object OffLine : AuthEvent()
    object OpenBA : AuthEvent()
    data class Frozen(val msg: String) : AuthEvent()
    data class AuthFailed(val error: Throwable?) : AuthEvent()
    object AuthSuccess : AuthEvent()
}
