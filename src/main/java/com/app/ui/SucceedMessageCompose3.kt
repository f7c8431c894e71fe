/*
 * Suspend callback that takes a message string; its body is empty.
 */
package com.app.ui

suspend fun succeedMessageComposeOnMessage(message: String) {
}
