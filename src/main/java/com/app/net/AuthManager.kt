/*
 * Passes AuthEvents from any caller to one flow through a rendezvous channel, so each event
 * reaches a single collector.
 */
package com.app.net

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

object AuthManager {
    private val _authEventChannel: Channel<AuthEvent> = Channel<AuthEvent>()
    private val authEventFlow = _authEventChannel.receiveAsFlow()

    fun getAuthEventFlow() = authEventFlow
    fun triggerEvent(event: AuthEvent) {
        // Sending in a new coroutine lets callers return at once while the send waits for a
        // collector.
        CoroutineScope(Dispatchers.Default).launch {
            _authEventChannel.send(event)
        }
    }
}
