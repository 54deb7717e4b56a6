/*
 * Authenticates each request outside a small set of excluded paths. It reads a token from the
 * Authorization header and checks that the facade still holds a stored record of that token. It
 * then loads the user from the token's claims and puts the resulting authentication in the
 * SecurityContextHolder before the chain continues. A JwtTokenNotValidException on that path
 * clears the context and ends the request with a 401 carrying the exception message, and the rest
 * of the chain is not called.
 */
package pl.dormezo.hyperon.rest.configuration.security.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;
import org.springframework.web.filter.OncePerRequestFilter;

import pl.dormezo.hyperon.common.security.domain.JwtToken;

public class JwtTokenFilter extends OncePerRequestFilter {

    private static final String AUTHORIZATION_HEADER_NAME = "Authorization";
    private static final List<RequestMatcher> EXCLUDED_PATH_MATCHERS = Stream.of(
            "/actuator/**",
            "/api/v3/api-docs/**",
            "/swagger-ui/**"
    ).<RequestMatcher>map(AntPathRequestMatcher::new).toList();
    private final JwtAuthFacade facade;

    @Override
    protected void doFilterInternal(final HttpServletRequest request,
                                    final HttpServletResponse response,
                                    final FilterChain filterChain) throws ServletException, IOException {
        try {
            // Excluded paths skip every header check and get no authentication set by this filter.
            if (isExcludedPath(request)) {
                filterChain.doFilter(request, response);
                return;
            }
            // Only JwtTokenNotValidException is caught below; any other exception leaves this
            // method unhandled.
            processFilter(request);
        } catch (final JwtTokenNotValidException ex) {
            // Removes any authentication already in this thread's context so the rejected request
            // carries none.
            SecurityContextHolder.clearContext();
            logger.warn(ex.getMessage());
            response.sendError(HttpStatus.UNAUTHORIZED.value(), ex.getMessage());
            // Returning here keeps the chain from running after the error response has been sent.
            return;
        }
        filterChain.doFilter(request, response);
    }

    private void processFilter(final HttpServletRequest request) {
        final String authorization = request.getHeader(AUTHORIZATION_HEADER_NAME);
        if (StringUtils.isBlank(authorization))
            throw new JwtTokenNotValidException("Authorization header not found");
        final String token = JwtTokenUtils.getTokenWithoutBearer(authorization);
        // A header that is present but yields a blank token after extraction gets its own message,
        // separate from a missing header.
        if (StringUtils.isBlank(token))
            throw new JwtTokenNotValidException("Token not found in authorization header");
        // The stored-token lookup runs before the claims are read, so an unknown token is rejected
        // without loading a user.
        if (Objects.isNull(getJwtToken(token))) throw new JwtTokenNotValidException("Token has been revoked");
        final Jws<Claims> claims = facade.getClaims(token);
        final Authentication authentication = getAuthentication(claims);
        SecurityContextHolder.getContext().setAuthentication(authentication);
    }

    private Authentication getAuthentication(final Jws<Claims> claims) {
        final UserDetails userDetails = facade.loadUser(claims);
        // The principal is the loaded UserDetails and the credentials are an empty string.
        return new UsernamePasswordAuthenticationToken(userDetails, "", userDetails.getAuthorities());
    }

    private JwtToken getJwtToken(final String token) {
        return facade.getJwtToken(token).orElse(null);
    }

    private boolean isExcludedPath(HttpServletRequest req) {
        return EXCLUDED_PATH_MATCHERS.stream().anyMatch(it -> it.matches(req));
    }

    public JwtTokenFilter(final JwtAuthFacade facade) {
        this.facade = facade;
    }

}
