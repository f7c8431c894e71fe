/*
 * Adapts a DataProvider into a no-argument function that returns its data when invoked.
 */
package app.device

class ProviderCall(
    private val provider: DataProvider,
) : () -> Any? {
    override fun invoke(): Any? {
        return DataProvider.getData(provider)
    }
}
