package pl.dormezo.hyperon.studio.app.logging

import mu.KLogger
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod

/**
 * Helper object for formatting log output for HTTP requests and responses.
 */
object RequestResponseLogger {
    /**
     * Logs an incoming HTTP request at the appropriate log level (DEBUG or TRACE).
     * @param logger The logger instance.
     * @param traceId The trace ID for correlation.
     * @param method The HTTP method of the request.
     * @param path The request path.
     * @param headers The request headers.
     * @param payload The request payload as string (optional).
     */
    fun logRequest(logger: KLogger, traceId: String, method: HttpMethod, path: String, headers: HttpHeaders, payload: String? = null) {
        // traceEnabled is read from the logger while the context is built, so the message content
        // and the level chosen in doLog follow the same setting.
        val loggingContext = RequestLoggingContext(
            traceId = traceId, method = method, path = path,
            headers = headers, traceEnabled = logger.isTraceEnabled, payload = payload
        )

        val logMessage = LoggingMessageBuilder.request(loggingContext)

        doLog(logger, logMessage)
    }

    /**
     * Logs an HTTP response at the appropriate log level (DEBUG or TRACE).
     * @param logger The logger instance.
     * @param traceId The trace ID for correlation.
     * @param status The HTTP status code.
     * @param duration The duration of the request processing.
     * @param headers The response headers.
     * @param payload The response payload as string.
     */
    fun logResponse(logger: KLogger, traceId: String, status: Int, duration: Long, headers: HttpHeaders, payload: String) {
        val loggingContext = ResponseLoggingContext(
            traceId = traceId,
            status = status,
            duration = duration,
            headers = headers,
            traceEnabled = logger.isTraceEnabled,
            payload = payload
        )

        val logMessage = LoggingMessageBuilder.response(loggingContext)

        doLog(logger, logMessage)
    }

    private fun doLog(logger: KLogger, logMessage: LoggingMessageBuilder.LogMessage) {
        // A single isTraceEnabled check picks the level: TRACE when enabled, DEBUG otherwise. The
        // args are spread into the pattern's placeholders.
        if (logger.isTraceEnabled) logger.trace(logMessage.pattern, *logMessage.args)
        else logger.debug(logMessage.pattern, *logMessage.args)
    }

    /**
     * Shared shape for both directions: requests leave status and duration null, and responses
     * leave method and path null.
     */
    sealed class LoggingContext(
        open val traceId: String,
        open val method: HttpMethod?,
        open val path: String?,
        open val status: Int?,
        open val duration: Long?,
        open val headers: HttpHeaders,
        open val traceEnabled: Boolean,
        open val payload: String?
    ) {
        /**
         * Recomputed through HeadersFilter on every access; the raw headers property itself is
         * never filtered.
         */
        val allHeaders: HttpHeaders
            get() = HeadersFilter.filter(headers)
    }

    /**
     * Overrides narrow status and duration to non-null types, while the base class still receives
     * them as nullable.
     */
    data class ResponseLoggingContext(
        override val traceId: String,
        override val status: Int,
        override val duration: Long,
        override val headers: HttpHeaders,
        override val traceEnabled: Boolean,
        override val payload: String?
    ) : LoggingContext(traceId, null, null, status, duration, headers, traceEnabled, payload)

    data class RequestLoggingContext(
        override val traceId: String,
        override val method: HttpMethod,
        override val path: String,
        override val headers: HttpHeaders,
        override val traceEnabled: Boolean,
        override val payload: String?
    ) : LoggingContext(traceId, method, path, null, null, headers, traceEnabled, payload)
}
