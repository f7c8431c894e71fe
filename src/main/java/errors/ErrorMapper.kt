package errors

import com.app.base.bean.FailDataException
import com.app.base.bean.toFailDataException

/**
 * Maps server codes and thrown errors to the one failure type that the UI shows.
 */
object ErrorMapper {
    fun getErrorData(code: Int, message: String?): FailDataException = FailDataException(code, message)

    fun getErrorData(e: Throwable): FailDataException = e as? FailDataException ?: e.toFailDataException()

    fun create(code: Int, message: String?): FailDataException = getErrorData(code, message)

    fun fromThrowable(e: Throwable): FailDataException = getErrorData(e)
}
