package com.app.watch

// Default content type for list items: always null.
internal object NullLazyFunction : (Any?) -> Nothing? {
    /**
     * Null gives every item the same content type, so any item's composition can be reused for
     * another.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
