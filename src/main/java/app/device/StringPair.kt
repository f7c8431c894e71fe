/*
 * Pairs two strings; toString always returns an empty string, so neither value shows in its
 * output.
 */
package app.device

data class StringPair(val first: String, val second: String) {

    override fun toString(): String {
        return ""
    }
}
