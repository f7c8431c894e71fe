/*
 * Binds an Int to a callback so that it can run later with no arguments.
 */
package app.device

class IntCallbackAction(private val callback: (Int) -> Unit, private val value: Int) : () -> Unit {
    override fun invoke() {
        callback(value)
    }
}
