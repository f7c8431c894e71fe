package types.substitution

/**
 * What a substitution puts in place of a type.
 */
interface TypeProjection
