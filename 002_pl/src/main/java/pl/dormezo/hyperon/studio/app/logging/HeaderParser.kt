/*
 * Builds an HttpHeaders copy of a servlet response's headers for logging. When the copied headers
 * lack a content type or charset, it fills them in from the response's own content type and
 * character encoding. Header names are deduplicated before copying, and every value of each name
 * is added. A malformed media type is logged, and the headers built up to that point are returned.
 */
package pl.dormezo.hyperon.studio.app.logging

import java.nio.charset.Charset
import javax.servlet.http.HttpServletResponse
import mu.KotlinLogging
import org.springframework.http.HttpHeaders
import org.springframework.http.InvalidMediaTypeException
import org.springframework.http.MediaType
import org.springframework.util.LinkedCaseInsensitiveMap
import org.springframework.util.StringUtils

object HeaderParser {
    private val log = KotlinLogging.logger {}

    fun getHeaders(servletResponse: HttpServletResponse): HttpHeaders {
        val headers = HttpHeaders()
        for (headerName in servletResponse.headerNames.toSet()) {
            for (headerValue in servletResponse.getHeaders(headerName)) {
                headers.add(headerName, headerValue)
            }
        }

        try {
            val contentType = headers.contentType

            if (contentType == null) {
                val requestContentType = servletResponse.contentType
                if (StringUtils.hasLength(requestContentType)) {
                    val mediaType = MediaType.parseMediaType(requestContentType)
                    // Only a concrete type, with no wildcard in its type or subtype, is set.
                    if (mediaType.isConcrete) {
                        headers.contentType = mediaType
                    }
                }
            }

            // This tests the value read before the fallback above, so a type set by that fallback
            // gets no charset here. For example, a header "application/json" with encoding UTF-8
            // becomes "application/json;charset=UTF-8".
            if (contentType != null && contentType.charset == null) {
                val requestEncoding = servletResponse.characterEncoding
                if (StringUtils.hasLength(requestEncoding)) {
                    val charSet = Charset.forName(requestEncoding)
                    val params: MutableMap<String, String> =
                        LinkedCaseInsensitiveMap()
                    params.putAll(contentType.parameters)
                    params["charset"] = charSet.toString()
                    val mediaType = MediaType(contentType.type, contentType.subtype, params)
                    headers.contentType = mediaType
                }
            }
        } catch (ex: InvalidMediaTypeException) {
            log.error(ex) {}
        }
        return headers
    }
}
