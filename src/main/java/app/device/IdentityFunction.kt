/*
 * Returns its argument unchanged, for places that need a mapping function.
 */
package app.device

object IdentityFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = p1
}
