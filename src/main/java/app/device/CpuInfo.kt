package app.device

data class CpuInfo(val commonInfo: List<*>, val perProcessorInfo: List<*>) {

    companion object {
        /**
         * This shared empty value is what CpuInfoEmptyCheck compares against by equality.
         */
        val EMPTY = CpuInfo(listOf<Any>(), listOf<Any>())
    }
}
