package com.app.ui

import com.app.base.bean.FailDataException

/**
 * Sealed set of load outcomes: Loading carries display text, Success carries optional data, and
 * Err wraps a FailDataException.
 */
sealed class LoadState {
    class Loading(val show: String = "", private val data: Any? = Any()) : LoadState()
    class Success(private val data: Any? = Any()) : LoadState()
    class Err(val err: FailDataException = FailDataException(-1, "")) : LoadState()
    object Empty : LoadState()
    object Cancel : LoadState()

}
