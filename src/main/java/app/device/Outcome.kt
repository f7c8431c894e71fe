/*
 * The class is sealed, so a when over Success and Failure is exhaustive. Nothing lets either
 * subclass fit any Outcome.
 */
package app.device

/**
 * The result of a collection step: a Success with its value or a Failure with its error.
 */
sealed class Outcome<out E, out V>

class Success<out V>(val value: V) : Outcome<Nothing, V>()

class Failure<out E>(val value: E) : Outcome<E, Nothing>()
