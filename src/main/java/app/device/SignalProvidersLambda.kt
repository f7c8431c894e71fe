/*
 * Calls a() on sixteen fixed provider holders and returns their results in the order listed.
 */
package app.device

object SignalProvidersLambda : () -> List<Any?> {
    override fun invoke(): List<Any?> = listOf<SignalProviderHolder>(
        u7.b, E7.b, H3_2.b, x3_2.b, Q3_2.b, y4_2.b, G6.b, O7.b,
        a7.b, k7.b, Y7.b, i8.b, s8.b, A1_2.b, c4_2.b, x4_2.b
    ).map { it.a() }
}
