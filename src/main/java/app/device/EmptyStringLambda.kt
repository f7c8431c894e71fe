/*
 * Returns true only for zero-length strings, so whitespace-only strings give false.
 */
package app.device

object EmptyStringLambda : (String) -> Boolean {
    override fun invoke(p1: String): Boolean = p1.isEmpty()
}
