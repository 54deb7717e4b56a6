/*
 * Turns request and response logging contexts into a parameterized log message: a pattern such as
 * "Request: traceId={}, method={}" plus the matching argument array. Each entry carries a pattern
 * fragment and a value. The pattern joins the fragments in entry order, and the arguments keep the
 * non-null values in that same order. Payloads longer than 200 characters are shortened unless
 * trace logging is on.
 */
package pl.dormezo.hyperon.studio.app.logging

import org.springframework.core.log.LogFormatUtils

object LoggingMessageBuilder {
    private const val PAYLOAD_KEY = "payload={}"
    private const val TRACE_ID_KEY = "traceId={}"
    private const val STATUS_KEY = "status={}"
    private const val METHOD_KEY = "method={}"
    private const val URI_KEY = "uri={}"
    private const val HEADERS_KEY = "headers={}"
    private const val DURATION_KEY = "duration={} ms"
    private const val MESSAGE_PATTERN_SEPARATOR = ", "
    /**
     * Default cap used by both builders when trace logging is off.
     */
    private const val MAX_PAYLOAD_LENGTH = 200

    /**
     * For example, traceId "t1", GET, "/a", headers h and a blank payload give "Request:
     * traceId={}, method={}, uri={}, headers={}" with args [t1, GET, /a, h].
     */
    fun request(loggingContext: RequestResponseLogger.RequestLoggingContext): LogMessage =
        listOf(
            LogEntry(TRACE_ID_KEY, loggingContext.traceId),
            LogEntry(METHOD_KEY, loggingContext.method),
            LogEntry(URI_KEY, loggingContext.path),
            LogEntry(HEADERS_KEY, loggingContext.allHeaders),
            PayloadEntry.from(loggingContext, MAX_PAYLOAD_LENGTH),
        )
            // an empty payload is left out of request messages
            .filter { if (it is PayloadEntry) it.shouldAppendPayload else true }
            .toLogMessage(MessageType.REQUEST)

    /**
     * Unlike the request message, the payload entry stays even when null or blank, so "payload={}"
     * always ends the response pattern.
     */
    fun response(loggingContext: RequestResponseLogger.ResponseLoggingContext): LogMessage =
        listOf(
            LogEntry(TRACE_ID_KEY, loggingContext.traceId),
            LogEntry(STATUS_KEY, loggingContext.status),
            LogEntry(DURATION_KEY, loggingContext.duration),
            LogEntry(HEADERS_KEY, loggingContext.allHeaders),
            PayloadEntry.from(loggingContext, MAX_PAYLOAD_LENGTH),
        ).toLogMessage(MessageType.RESPONSE)

    data class LogMessage(val pattern: String, val args: Array<Any>)

    private fun List<LogEntry>.toLogMessage(type: MessageType): LogMessage {
        val message = createMessagePattern(type)
        val args = createMessageArguments()
        return LogMessage(message, args)
    }

    private fun List<LogEntry>.createMessagePattern(type: MessageType): String =
        "${type.value}: " + joinToString(MESSAGE_PATTERN_SEPARATOR) { it.key }

    // null values are not passed as arguments
    private fun List<LogEntry>.createMessageArguments(): Array<Any> =
        mapNotNull { it.value }.toTypedArray()

    private enum class MessageType(val value: String) {
        REQUEST("Request"),
        RESPONSE("Response"),
    }

    private open class LogEntry(val key: String, open val value: Any?)

    private class PayloadEntry(override val value: String?) : LogEntry(PAYLOAD_KEY, value) {
        /**
         * Null, empty and whitespace-only payloads count as absent.
         */
        val shouldAppendPayload: Boolean = !value.isNullOrBlank()

        companion object {
            private fun truncated(payload: String, length: Int): PayloadEntry {
                val limitLength = true
                // LogFormatUtils shortens the text to the given length before it is logged.
                val formatValue = LogFormatUtils.formatValue(payload, length, limitLength)
                return PayloadEntry(formatValue)
            }

            private fun original(payload: String): PayloadEntry = PayloadEntry(payload)

            // the payload is shortened unless trace logging is enabled
            fun from(loggingContext: RequestResponseLogger.LoggingContext, length: Int): PayloadEntry {
                val payload = loggingContext.payload
                val isTraceEnabled = loggingContext.traceEnabled
                // With length 200 and trace off, a 500-character payload is shortened and a
                // 150-character one is kept. With trace on, both are kept whole.
                if (payload == null) {
                    return PayloadEntry(null)
                }
                if (!isTraceEnabled && payload.length > length) {
                    return truncated(payload, length)
                }
                return original(payload)
            }
        }
    }
}
