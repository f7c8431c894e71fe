/*
 * Returns true only for an empty String; non-String input throws on the cast.
 */
package app.device

object IsEmptyStringCheck : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = (p1 as String).length == 0
}
