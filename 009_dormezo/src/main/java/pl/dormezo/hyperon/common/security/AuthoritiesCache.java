/*
 * Shares one GrantedAuthority instance per right code. The static table is prefilled from
 * SystemRights and grows as further codes are requested.
 */
package pl.dormezo.hyperon.common.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

import pl.dormezo.hyperon.common.security.domain.SystemRights;

final class AuthoritiesCache {

    private static final Map<String, GrantedAuthority> authoritiesByCode = new ConcurrentHashMap<>();

    static {
        for (SystemRights value : SystemRights.values()) {
            // PAR_W_CAT_ and PAR_R_CAT_ are skipped at startup; like any other code not in the
            // table, they get an entry on first request.
            if (isNotAccessControlTagRight(value)) {
                authoritiesByCode.put(value.name(), new SimpleGrantedAuthority(value.name()));
            }
        }
    }
    private static boolean isNotAccessControlTagRight(SystemRights value) {
        return SystemRights.PAR_W_CAT_ != value && SystemRights.PAR_R_CAT_ != value;
    }

    private AuthoritiesCache() {
        throw new UnsupportedOperationException();
    }

    static GrantedAuthority getAuthority(String rightsCode) {
        // computeIfAbsent on the ConcurrentHashMap stores at most one instance per code, even when
        // calls run concurrently.
        return authoritiesByCode.computeIfAbsent(rightsCode, SimpleGrantedAuthority::new);
    }
}
