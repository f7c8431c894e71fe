/*
 * Runs API calls on the IO dispatcher and wraps the outcome in a Result, mapping any thrown error
 * through ErrorMapper.
 */
package com.app.net

import errors.ErrorMapper

import com.app.base.bean.BaseData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> executeApi(receiver: suspend () -> BaseData<T>): Result<T> {
    try {
        val baseData: BaseData<T> = withContext(Dispatchers.IO) { receiver() }
        // A nonzero code becomes a mapped failure that keeps the server message. Code 0 with null
        // data still fails.
        if (baseData.code != 0) {
            return Result.failure(ErrorMapper.getErrorData(baseData.code, baseData.message))
        }
        val data = baseData.data ?: return Result.failure(Exception("data is null"))
        return Result.success(data)
    } catch (e: Throwable) {
        e.printStackTrace()
        return Result.failure(ErrorMapper.getErrorData(e))
    }
}

/**
 * Used for responses without the code envelope, where the raw body is the success value.
 */
suspend fun <T> executeApiNoCode(receiver: suspend () -> T): Result<T> {
    try {
        return Result.success(withContext(Dispatchers.IO) { receiver() })
    } catch (e: Throwable) {
        e.printStackTrace()
        return Result.failure(ErrorMapper.getErrorData(e))
    }
}
