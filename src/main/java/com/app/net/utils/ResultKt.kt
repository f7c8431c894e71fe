/*
 * Maps the throwable through ErrorMapper.getErrorData and wraps the mapped error in a failed
 * Result of any type T.
 */
package com.app.net.utils

import errors.ErrorMapper

fun <T> Throwable.asFailureResult(): Result<T> = Result.failure(ErrorMapper.getErrorData(this))
