package errors

import com.app.base.bean.FailDataException
import com.app.base.bean.toFailDataException

/**
 * Turns a server error (code and message) or a thrown exception into the app's one failure type,
 * so callers handle a single error path.
 */
object ErrorMapper {

    fun create(code: Int, message: String?): FailDataException = FailDataException(code, message)

    fun getErrorData(code: Int, message: String?): FailDataException = create(code, message)

    fun getErrorData(e: Throwable): FailDataException = e as? FailDataException ?: e.toFailDataException()

    fun fromThrowable(e: Throwable): FailDataException = getErrorData(e)
}
