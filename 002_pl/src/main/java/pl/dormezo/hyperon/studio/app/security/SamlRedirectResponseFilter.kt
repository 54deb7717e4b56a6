package pl.dormezo.hyperon.studio.app.security

import javax.servlet.FilterChain
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import javax.servlet.http.HttpServletResponseWrapper
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.web.filter.OncePerRequestFilter

/**
 * A script (XMLHttpRequest) call cannot follow a redirect to the identity provider, whose address is
 * on another origin. For such calls a redirect made further down the chain, for example by the SAML
 * logout, is answered with 200 and the target in the Location header, so the client can navigate
 * there itself. Other requests keep the plain redirect.
 */
class SamlRedirectResponseFilter : OncePerRequestFilter() {

    override fun doFilterInternal(request: HttpServletRequest, response: HttpServletResponse, filterChain: FilterChain) {
        if (isScriptRequest(request)) {
            filterChain.doFilter(request, RedirectAsLocationResponse(response))
        } else {
            filterChain.doFilter(request, response)
        }
    }

    private fun isScriptRequest(request: HttpServletRequest): Boolean =
        XML_HTTP_REQUEST.equals(request.getHeader(X_REQUESTED_WITH), ignoreCase = true)

    private class RedirectAsLocationResponse(response: HttpServletResponse) : HttpServletResponseWrapper(response) {
        override fun sendRedirect(location: String) {
            status = HttpStatus.OK.value()
            setHeader(HttpHeaders.LOCATION, location)
            flushBuffer()
        }
    }

    private companion object {
        const val X_REQUESTED_WITH = "X-Requested-With"
        const val XML_HTTP_REQUEST = "XMLHttpRequest"
    }
}
