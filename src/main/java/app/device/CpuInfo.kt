/*
 * Holds two untyped lists of CPU details, with EMPTY as the shared no-data value.
 */
package app.device

data class CpuInfo(@JvmField val commonInfo: List<*>, @JvmField val processorInfo: List<*>) {

    companion object {
        val EMPTY = CpuInfo(listOf<Any>(), listOf<Any>())
    }
}
