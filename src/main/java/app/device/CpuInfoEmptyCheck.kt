/*
 * Checks whether a value equals CpuInfo.EMPTY; non-CpuInfo input throws on the cast.
 */
package app.device

object CpuInfoEmptyCheck : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = p1 as CpuInfo == CpuInfo.EMPTY
}
