/*
 * Wraps a no-argument function so that invoking this object runs it once.
 */
package app.device

class InvokeFunctionAction(private val function: () -> Unit) : () -> Unit {
    override fun invoke() {
        function()
    }
}
