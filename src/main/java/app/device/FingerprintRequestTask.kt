/*
 * Runs one visitor ID request and reports the result through callbacks. The request only runs when
 * the shared state holder holds a context. It builds a deadline from the optional start time and
 * timeout, runs GetVisitorIdWorker through InterruptibleWorkTask within that budget, and maps
 * failure causes to ClientTimeout or UnknownError. It then stamps the end time, dispatches the
 * result, and finally calls onSuccess or onError. When the state holds a failure, no request runs
 * and the stored throwable is reported as an UnknownError.
 */
package app.device

import com.fingerprintjs.android.fpjs_pro.ClientTimeout
import com.fingerprintjs.android.fpjs_pro.Error
import com.fingerprintjs.android.fpjs_pro.FingerprintJSProResponse
import com.fingerprintjs.android.fpjs_pro.UnknownError

class FingerprintRequestTask(
    private val stateHolder: ResultHolder,
    private val requestTimestamp: Long?,
    private val requestTimeout: Int?,
    private val requestParams: Map<*, *>,
    private val requestEndpoint: String?,
    private val onSuccess: (FingerprintJSProResponse) -> Unit,
    private val onError: (Error) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (val state = stateHolder.state.value) {
            is Success -> {
                val context = state.value
                val timestamp = requestTimestamp
                val timeout = requestTimeout
                val params = requestParams
                val endpoint = requestEndpoint

                val timeoutMillis = timeout?.toLong()
                // The deadline is only known when both the start time and the timeout are given.
                val deadlineTime = if (timestamp != null && timeoutMillis != null) {
                    // For example, a start time of 10000 with a timeout of 3000 gives a deadline
                    // of 13000.
                    timeoutMillis + timestamp
                } else {
                    null
                }
                val deadline = Deadline(deadlineTime)
                val requestModel = RequestModel(
                    timeout = timeout,
                    requestTimestamp = timestamp,
                )
                // With no remaining time from the deadline, Long.MAX_VALUE is used as the wait
                // limit. The same Deadline is also handed to the worker as its own timeout.
                val resultAsync = InterruptibleWorkTask.run(
                    deadline.timeLeft() ?: Long.MAX_VALUE,
                    true,
                    false,
                    GetVisitorIdWorker(
                        context = context,
                        providerOverrides = params,
                        endpointOverrideString = endpoint,
                        timeout = deadline,
                        requestModel = requestModel,
                    ),
                )
                // Only the failure side is rewritten. A TimeoutCause becomes ClientTimeout, and an
                // OtherCause becomes UnknownError carrying the cause's text.
                val mapped = when (resultAsync) {
                    is Success -> resultAsync
                    is Failure -> resultAsync.value.let { cause ->
                        when (cause) {
                            is TimeoutCause -> ClientTimeout()
                            is OtherCause -> UnknownError(
                                description = cause.value.toString(),
                            )
                        }
                    }.let { mappedErr ->
                        Failure(mappedErr)
                    }
                }
                // Collapses the worker's own outcome nested inside the success case, so result is
                // either a response or an Error.
                val result = ResultUtils.flatten(mapped)
                // Recorded after the work and before dispatch, so the dispatched request model
                // already carries its end time.
                requestModel.endTime = Clock.getCurrentTimeMillis()
                ResultUtils.fromResult(
                    ActionDispatcher.dispatch(
                        InvokeFunctionAction(
                            RequestData(
                                result = result,
                                requestParams = requestModel,
                                context = context,
                            ),
                        ),
                    ),
                )
                // Callbacks run only after the dispatch call has returned.
                when (result) {
                    is Success -> onSuccess(result.value)
                    is Failure -> onError(result.value)
                }
            }
            is Failure -> run {
                // The message holds the error and its stack frames, one per line. If reading the
                // stack trace throws, the frame list is empty.
                val error = state.value
                onError(
                    UnknownError(
                        description = "Internal unexpected error occurred. Please contact support.\n$error\n${try {
                            error.stackTrace
                        } catch (ex: Throwable) {
                            null
                        }.orEmpty().toList().joinToString("\n") { it.toString() }}\n",
                    ),
                )
            }
        }
    }
}
