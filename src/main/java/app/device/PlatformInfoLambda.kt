/*
 * Delegates each call to a shared provider's a() and returns its result unchanged.
 */
package app.device

object PlatformInfoLambda : () -> Any? {
    override fun invoke(): Any? = w6.b.a()
}
