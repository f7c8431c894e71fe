/*
 * Turns a Kotlin Result into a Success with its value or a Failure with its throwable.
 */
package app.device

object ResultUtils {
    fun <T> fromResult(result: Result<T>): Outcome<Throwable, T> =
        result.fold(onSuccess = { Success(it) }, onFailure = { Failure(it) })
}
