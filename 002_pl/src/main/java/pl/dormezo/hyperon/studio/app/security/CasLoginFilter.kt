package pl.dormezo.hyperon.studio.app.security

import javax.servlet.FilterChain
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletResponse
import org.springframework.security.cas.web.CasAuthenticationEntryPoint
import org.springframework.security.web.util.matcher.AntPathRequestMatcher
import org.springframework.web.filter.OncePerRequestFilter

class CasLoginFilter(
    private val authenticationEntryPoint: CasAuthenticationEntryPoint
) : OncePerRequestFilter() {

    override fun doFilterInternal(
        request: HttpServletRequest,
        response: HttpServletResponse,
        filterChain: FilterChain
    ) {
        // The pattern also matches the bare /login path.
        if (AntPathRequestMatcher("/login/**").matches(request)) {
            // The exception argument is null because no authentication failure triggered this
            // redirect.
            authenticationEntryPoint.commence(request, response, null)
        } else {
            filterChain.doFilter(request, response)
        }
    }
}
