/*
 * Sealed hierarchy of three singleton states: inputting, entered and pending.
 */
package com.app.ui.ui.compose

sealed class CodeState {
    data object INPUTTING:CodeState()
    data object ENTERED:CodeState()
    data object PENDING:CodeState()
}
