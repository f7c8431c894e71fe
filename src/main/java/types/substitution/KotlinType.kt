package types.substitution

/**
 * A type that a substitution reads and replaces.
 */
interface KotlinType
