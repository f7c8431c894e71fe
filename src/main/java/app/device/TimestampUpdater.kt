/*
 * Stamps the request model's start time with the current clock time.
 */
package app.device

class TimestampUpdater(
    private val requestParams: RequestModel,
) : () -> Unit {
    override fun invoke() {
        requestParams.startTime = Clock.getCurrentTimeMillis()
    }
}
