/*
 * Authenticates each request from a bearer token in the Authorization header. It strips the Bearer
 * prefix and requires the token to be present in JwtTokenDao. It then verifies the signature and
 * expiry through JwtTokenParser and builds the user through JwtUserDetailsService. The result goes
 * into SecurityContextHolder for later filters and controllers. A JwtTokenNotValidException at any
 * of these steps clears the context and ends the request with 403, carrying the exception message.
 */
package pl.dormezo.hyperon.rest.configuration.security.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.web.filter.OncePerRequestFilter;

import pl.dormezo.hyperon.common.security.dao.JwtTokenDao;

public class JwtTokenFilter extends OncePerRequestFilter {

    private static final String AUTHORIZATION_HEADER_NAME = "Authorization";

    private final JwtTokenDao jwtTokenDao;
    private final JwtTokenParser jwtTokenParser;
    private final JwtUserDetailsService jwtUserDetailsService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
                                    FilterChain filterChain) throws ServletException, IOException {
        try {
            processFilter(request);
        } catch (JwtTokenNotValidException ex) {
            // Ensures no authentication remains in the thread's security context for the rejected
            // request.
            SecurityContextHolder.clearContext();
            logger.error(ex.getMessage());
            response.sendError(HttpStatus.FORBIDDEN.value(), ex.getMessage());
            // Returning here skips filterChain.doFilter, so the request never reaches later
            // filters or the controller.
            return;
        }

        filterChain.doFilter(request, response);
    }

    private void processFilter(HttpServletRequest request) {
        String authorization = request.getHeader(AUTHORIZATION_HEADER_NAME);
        // A missing or blank header is rejected too, so every request passing through this filter
        // must carry a token.
        if (StringUtils.isBlank(authorization)) {
            throw new JwtTokenNotValidException("Authorization header not found");
        }

        String token = JwtTokenUtils.getTokenWithoutBearer(authorization);
        if (StringUtils.isBlank(token)) {
            throw new JwtTokenNotValidException("Token not found in authorization header");
        }

        // The store lookup runs before the signature is parsed: a token absent from the DAO is
        // rejected as revoked even if its signature and expiry are valid.
        if (Objects.isNull(jwtTokenDao.findByToken(token))) {
            throw new JwtTokenNotValidException("Token has been revoked");
        }

        Jws<Claims> claims = jwtTokenParser.parse(token);
        Authentication authentication = getAuthentication(claims);
        // Set only after every check passed, so the context holds an authentication only for
        // accepted tokens.
        SecurityContextHolder.getContext().setAuthentication(authentication);
    }

    Authentication getAuthentication(Jws<Claims> claims) {
        UserDetails userDetails = jwtUserDetailsService.loadUser(claims);
        // Credentials are left empty; the authorities come from the user details, which
        // JwtUserDetailsService fills with the name and email claims.
        return new UsernamePasswordAuthenticationToken(userDetails, "", userDetails.getAuthorities());
    }

    public JwtTokenFilter(JwtTokenDao jwtTokenDao, JwtTokenParser jwtTokenParser,
                          JwtUserDetailsService jwtUserDetailsService) {
        this.jwtTokenDao = jwtTokenDao;
        this.jwtTokenParser = jwtTokenParser;
        this.jwtUserDetailsService = jwtUserDetailsService;
    }
}
