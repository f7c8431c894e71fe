/*
 * Formats the low byte of a Number as two lowercase hex digits, so 300 gives 2c.
 */
package app.device

object HexByteFormatter : (Any?) -> String {
    override fun invoke(value: Any?): String = "%02x".format((value as Number).toByte())
}
