/*
 * Returns DispatcherSource's value on every call, typed only as Any.
 */
package app.device

object DefaultPolicySupplier : () -> Any {
    override fun invoke(): Any = DispatcherSource.value()
}
