/*
 * Suspend callback that takes a FailDataException; its body is empty.
 */
package com.app.ui

import com.app.base.bean.FailDataException

suspend fun succeedMessageComposeOnError(e: FailDataException) {

}
