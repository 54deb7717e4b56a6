/*
 * Gives JWT authentication three cached lookups: the stored token record, the parsed claims and
 * the user details built from those claims. The bean exists only when the security type property
 * is jwt or is absent. Each method uses its own named Spring cache keyed on its single argument.
 * Because the caching is applied through the Spring proxy, calls must go through the bean and not
 * between methods of this class to hit the cache.
 */
package pl.dormezo.hyperon.rest.configuration.security.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.security.dao.JwtTokenDao;
import pl.dormezo.hyperon.common.security.domain.JwtToken;
import pl.dormezo.hyperon.common.security.domain.TokenType;
import pl.dormezo.hyperon.rest.cache.CacheValue;

@Service
@ConditionalOnProperty(name = "oblevik.runtime-rest.security.type", havingValue = "jwt", matchIfMissing = true)
public class JwtAuthFacade {
    private static final Logger log = LoggerFactory.getLogger(JwtAuthFacade.class);

    private final JwtTokenDao jwtTokenDao;
    private final JwtTokenParser jwtTokenParser;
    private final JwtUserDetailsService jwtUserDetailsService;

    /**
     * Keyed by the raw token string; the lookup matches only tokens stored with type
     * RUNTIME_REST_TOKEN, and the result is wrapped in CacheValue before it is cached.
     */
    @Cacheable(value = "jwt-load-token")
    public CacheValue getJwtToken(String token) {
        JwtToken jwtToken = jwtTokenDao.findByTokenAndTokenType(token, TokenType.RUNTIME_REST_TOKEN);
        return new CacheValue(jwtToken);
    }

    /**
     * The parse result is cached per token string, so a repeated token is not parsed again while
     * its entry stays in the cache.
     */
    @Cacheable(value = "jwt-parse-token")
    public Jws<Claims> getClaims(String token) {
        return jwtTokenParser.parse(token);
    }

    /**
     * The cache key is the claims object itself, so a hit depends on how Jws equality and hashing
     * treat two parses of the same token.
     */
    @Cacheable(value = "jwt-load-user")
    public UserDetails loadUser(Jws<Claims> claims) {
        return jwtUserDetailsService.loadUser(claims);
    }

    public JwtAuthFacade(JwtTokenDao jwtTokenDao, JwtTokenParser jwtTokenParser, JwtUserDetailsService jwtUserDetailsService) {
        this.jwtTokenDao = jwtTokenDao;
        this.jwtTokenParser = jwtTokenParser;
        this.jwtUserDetailsService = jwtUserDetailsService;
    }
}
