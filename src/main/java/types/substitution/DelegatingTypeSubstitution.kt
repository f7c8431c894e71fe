/*
 * Forwards each query it overrides to the wrapped substitution unchanged, so a subclass only needs
 * to override the behaviour it alters.
 */
package types.substitution

import types.Annotations

/**
 * The wrapped substitution is exposed as a public JVM field, so callers can reach the inner
 * substitution directly.
 */
abstract class DelegatingTypeSubstitution(@JvmField val substitution: TypeSubstitution) :
    TypeSubstitution() {
    override fun isEmpty(): Boolean = substitution.isEmpty()

    override fun filterAnnotations(annotations: Annotations): Annotations {
        return substitution.filterAnnotations(annotations)
    }

    override fun get(key: KotlinType): TypeProjection? = substitution.get(key)

    override fun isDenotable(): Boolean = substitution.isDenotable()

    override fun substituteTopLevelType(
        topLevelType: KotlinType,
        position: TypePosition
    ): KotlinType? {
        return substitution.substituteTopLevelType(topLevelType, position)
    }
}
