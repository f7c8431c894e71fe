package types.substitution

/**
 * Where a top-level type stands when it is substituted.
 */
interface TypePosition
