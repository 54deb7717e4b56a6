/*
 * Logs each HTTP request and its response under a shared random trace id, and puts a separate
 * random request id into the SLF4J MDC while the request is handled. doFilterInternal sets the MDC
 * id, then either passes excluded paths straight through or prepares the request body and logs the
 * request. logResponse then runs the rest of the chain through a ContentCachingResponseWrapper,
 * times it, and logs status, headers and body. The buffered response body must be copied back to
 * the real response after it is read, and the MDC entry is removed in a finally block however the
 * chain ends.
 */
package pl.dormezo.hyperon.studio.app.logging

import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import javax.servlet.FilterChain
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import mu.KotlinLogging
import org.slf4j.MDC
import org.springframework.core.annotation.Order
import org.springframework.http.server.ServletServerHttpRequest
import org.springframework.stereotype.Component
import org.springframework.web.filter.OncePerRequestFilter
import org.springframework.web.util.ContentCachingResponseWrapper

/**
 * In Spring ordering a lower value runs earlier, so this very low value puts the filter ahead of
 * filters with higher order values.
 */
@Component
@Order(-2147483498)
class RequestResponseLoggingFilter : OncePerRequestFilter() {
    private val log = KotlinLogging.logger {}

    protected override fun doFilterInternal(request: HttpServletRequest,
                                            response: HttpServletResponse,
                                            filterChain: FilterChain) {
        try {
            addRequestIdToMdc()
            // Excluded paths still get the MDC request id, but they get no trace id, no wrapping
            // and no log lines.
            if (NonSecuredPaths.isLoggingExcludedPath(request)) {
                filterChain.doFilter(request, response)
                return
            }
            // The trace id is only used to pair the request and response log lines; it is
            // generated separately from the MDC request id.
            val traceId = generateTraceId()
            val wrappedRequest = ServletServerHttpRequest(request)
            val isMultipartContentType = isMultipartContentType(request.contentType)
            // non-multipart bodies are cached so they can be read for logging and again by the chain
            val preparedRequest = if (isMultipartContentType) request else CachedBodyHttpServletRequest(request)
            logRequest(wrappedRequest, preparedRequest, traceId, isMultipartContentType)
            logResponse(response, preparedRequest, traceId, filterChain)
        } finally {
            // The finally block removes the key even when the chain throws, so a pooled thread
            // does not carry this id into a later request.
            MDC.remove(MDC_REQUEST_ID)
        }
    }

    private fun logRequest(wrappedRequest: ServletServerHttpRequest,
                           preparedRequest: HttpServletRequest,
                           traceId: String,
                           isMultipartContentType: Boolean) {

        RequestResponseLogger.logRequest(
            log,
            traceId,
            wrappedRequest.method!!,
            resolvePath(wrappedRequest),
            wrappedRequest.headers,
            getPayload(isMultipartContentType, preparedRequest))
    }

    private fun addRequestIdToMdc() {
        val requestId = UUID.randomUUID().toString()
        MDC.put(MDC_REQUEST_ID, requestId)
    }

    /**
     * Multipart bodies are logged as a placeholder, so their stream is not read here; other bodies
     * are read in full and decoded with the request's declared encoding.
     */
    private fun getPayload(isMultipartContentType: Boolean, req: HttpServletRequest): String? {
        return if (isMultipartContentType) {
            FILE_PAYLOAD
        } else {
            val bytes = req.getInputStream().readAllBytes()
            getBody(bytes, req.getCharacterEncoding())
        }
    }

    /**
     * An exception from the chain propagates out of here before status, body or headers are
     * logged.
     */
    private fun logResponse(
        response: HttpServletResponse,
        request: HttpServletRequest,
        traceId: String,
        filterChain: FilterChain,
    ) {
        // The wrapper buffers everything the handler writes, so the body can be read for logging
        // after the chain returns.
        val cachedResponse = ContentCachingResponseWrapper(response)
        val duration = doFilterWithTimeMeasure(filterChain, request, cachedResponse)

        val status = cachedResponse.status
        val responseBody = getResponseBody(cachedResponse)

        // This must run after getResponseBody, because copying writes the buffer to the client and
        // clears it; without this call the client would get an empty body.
        cachedResponse.copyBodyToResponse()
        RequestResponseLogger.logResponse(
            log,
            traceId,
            status,
            duration,
            HeaderParser.getHeaders(cachedResponse),
            responseBody ?: ""
        )
    }

    /**
     * Octet-stream responses are logged as a placeholder instead of being decoded as text.
     */
    private fun getResponseBody(cachedResponse: ContentCachingResponseWrapper): String? {
        return if (isOctetStreamContentType(cachedResponse.contentType)) {
            FILE_PAYLOAD
        } else {
            val contentAsByteArray = cachedResponse.contentAsByteArray
            getBody(contentAsByteArray, cachedResponse.characterEncoding)
        }
    }

    /**
     * Case-insensitive prefix match, so "Application/Octet-Stream;x" matches; the multipart check
     * below uses contains, so "multipart/form-data; boundary=b" also matches.
     */
    private fun isOctetStreamContentType(contentType: String?): Boolean =
        contentType?.lowercase(Locale.ROOT)?.startsWith("application/octet-stream") == true

    private fun isMultipartContentType(contentType: String?): Boolean =
        contentType?.lowercase(Locale.ROOT)?.contains("multipart/form-data") == true

    /**
     * Wall-clock milliseconds across all later filters and the handler.
     */
    private fun doFilterWithTimeMeasure(
        filterChain: FilterChain,
        request: HttpServletRequest,
        response: HttpServletResponse,
    ): Long {
        val startTime = System.currentTimeMillis()
        filterChain.doFilter(request, response)
        return System.currentTimeMillis() - startTime
    }

    private fun generateTraceId(): String = UUID.randomUUID().toString()

    /**
     * For example, path "/a" with query "x=1" gives "/a?x=1", and with a null or empty query it
     * gives "/a".
     */
    private fun resolvePath(wrappedRequest: ServletServerHttpRequest): String =
        if (wrappedRequest.uri.query.isNullOrEmpty()) {
            wrappedRequest.uri.path
        } else "${wrappedRequest.uri.path}?${wrappedRequest.uri.query}"

    /**
     * Any decoding failure, such as an unknown charset name, is logged as a warning and turned
     * into null, so logging never fails the request.
     */
    private fun getBody(
        content: ByteArray,
        characterEncoding: String,
    ): String? {
        try {
            return String(content, 0, content.size, Charset.forName(characterEncoding))
        } catch (ex: Exception) {
            log.warn(ex) { "Cannot read response body!" }
        }
        return null
    }

    companion object {
        private const val MDC_REQUEST_ID = "requestId"
        private const val FILE_PAYLOAD = "<FILE>"
    }
}
