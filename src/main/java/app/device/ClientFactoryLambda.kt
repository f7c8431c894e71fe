/*
 * Builds a ClientSetup that gets the same new ClientDelegate twice, then false.
 */
package app.device

object ClientFactoryLambda : () -> Any? {
    override fun invoke(): Any? = ClientDelegate().let {
        ClientSetup(
            it,
            it,
            false
        )
    }
}
