/*
 * Returns the value held by ConfigDefaults each time it is invoked.
 */
package app.device

object DefaultConfigSupplier : () -> Any {
    override fun invoke(): Any = ConfigDefaults.value()
}
