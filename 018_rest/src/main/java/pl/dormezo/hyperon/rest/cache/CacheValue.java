package pl.dormezo.hyperon.rest.cache;

import pl.dormezo.hyperon.common.security.domain.JwtToken;

/**
 * Holder for a token looked up through a cached method. A token that is not stored is held as a
 * null value, so "not found" is cached like any other answer instead of being looked up again.
 */
public final class CacheValue {

    private final JwtToken value;

    public CacheValue(JwtToken value) {
        this.value = value;
    }

    /**
     * The held token, or other when none is stored.
     */
    public JwtToken orElse(JwtToken other) {
        return value != null ? value : other;
    }
}
