/*
 * Puts a KeyValue's value and key into a two-entry map under looked-up keys.
 */
package app.device

object MapBuilderLambda : (KeyValue) -> Map<Any?, Any?> {
    override operator fun invoke(p1: KeyValue): Map<Any?, Any?> = with(p1) {
        mapOf(
            Z_2.b.a() to value,
            R0_2.b.a() to key
        )
    }
}
