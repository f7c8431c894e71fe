/*
 * Each call returns whatever t2_2.b.a() yields, unchanged.
 */
package app.device

object DefaultProviderLambda : () -> Any? {
    override fun invoke(): Any? = t2_2.b.a()
}
