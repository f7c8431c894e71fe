/*
 * Runs the collector's sensor collection on every call and returns its result.
 */
package app.device

class ResultProviderLambda(
    private val request: DeviceStateCollector
) : () -> Any? {
    override fun invoke(): Any? = request.sensorCollector.collect()
}
