/*
 * JSON error bodies: ClientErrorResponse carries a list of errors, each with code, message, root
 * cause and severity, while InternalErrorResponse carries only id, timestamp and a fixed message.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

import java.time.ZonedDateTime

sealed class ErrorResponse (
    open val errorId: String,
    open val timestamp: ZonedDateTime
) {

    data class ClientErrorResponse(
        override val errorId: String,
        override val timestamp: ZonedDateTime,
        val errors: List<Error>
    ) : ErrorResponse(errorId, timestamp) {
        internal constructor(
            errorId: String,
            messageCode: MessageCode,
            message: String,
            timestamp: ZonedDateTime,
            rootCause: String? = ""
        ) : this(errorId, timestamp, listOf(Error(messageCode, message, rootCause ?: "")))
    }

    data class InternalErrorResponse(
        override val errorId: String,
        override val timestamp: ZonedDateTime
    ) : ErrorResponse(errorId, timestamp) {
        val message: String = "Unknown error occurred. Please contact with Oblevik support."
    }

    data class Error(
        val messageCode: MessageCode,
        val message: String,
        val rootCause: String = ""
    ) {
        /**
         * Taken from the code, so an error's severity cannot disagree with its message code.
         */
        val severity: Severity = messageCode.severity
    }
}
