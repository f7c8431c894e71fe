/*
 * Only get must be implemented, and its result may be null. isEmpty defaults to false and
 * isDenotable to true, so a subclass that overrides nothing else still reports itself as non-empty
 * and denotable. The default substituteTopLevelType ignores position.
 */
package types.substitution

import types.Annotations

/**
 * Maps a type to the projection that replaces it; the open members default to leaving types and
 * annotations as they are.
 */
abstract class TypeSubstitution {
    abstract fun get(key: KotlinType): TypeProjection?

    open fun isEmpty(): Boolean = false

    open fun filterAnnotations(annotations: Annotations): Annotations = annotations

    open fun isDenotable(): Boolean = true

    open fun substituteTopLevelType(topLevelType: KotlinType, position: TypePosition): KotlinType? = topLevelType
}
