package types

/**
 * The annotations of a type, which a substitution may filter.
 */
interface Annotations
