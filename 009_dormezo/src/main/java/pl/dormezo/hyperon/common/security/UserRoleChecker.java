package pl.dormezo.hyperon.common.security;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.function.Predicate;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.hyperon.common.security.domain.SystemRights;
import pl.dormezo.hyperon.common.security.oauth2.HyperonOidcUserDetails;

/**
 * Checks the rights of the user of the current security context.
 */
public final class UserRoleChecker {

    private UserRoleChecker() {
        throw new UnsupportedOperationException();
    }

    /**
     * The current user, when the context holds an authenticated system user (signed in directly or
     * through OAuth2).
     */
    public static Optional<MppUserDetails> currentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            return Optional.empty();
        }
        Object principal = authentication.getPrincipal();
        if (principal instanceof MppUserDetails) {
            return Optional.of((MppUserDetails) principal);
        }
        if (principal instanceof HyperonOidcUserDetails) {
            return Optional.ofNullable(((HyperonOidcUserDetails) principal).getHyperonUserDetails());
        }
        return Optional.empty();
    }

    public static boolean hasRight(String right) {
        return anyAuthority(right::equals);
    }

    public static boolean hasRight(SystemRights right) {
        return hasRight(right.name());
    }

    public static boolean hasHyperonStudioModificationRight() {
        return hasRight(SystemRights.HYPERON_STUDIO_MODIFICATION);
    }

    /**
     * Read right to parameters: general, to all categories or to any one category.
     */
    public static boolean hasAnyParamReadRight() {
        return anyAuthority(a -> a.equals(SystemRights.PAR_R.name())
                || a.equals(SystemRights.PAR_R_ALL.name())
                || a.startsWith(SystemRights.PAR_R_CAT_.name()));
    }

    /**
     * Write right to parameters: general, to all categories or to any one category.
     */
    public static boolean hasAnyParamWriteRight() {
        return anyAuthority(a -> a.equals(SystemRights.PAR_W.name())
                || a.equals(SystemRights.PAR_W_ALL.name())
                || a.startsWith(SystemRights.PAR_W_CAT_.name()));
    }

    /**
     * Parameter write right together with the right to modify in the GUI/studio.
     */
    public static boolean hasParamWriteAndGuiEditionRights() {
        return hasRight(SystemRights.PAR_W) && hasHyperonStudioModificationRight();
    }

    private static boolean anyAuthority(Predicate<String> test) {
        return authorities().stream()
                .map(GrantedAuthority::getAuthority)
                .anyMatch(a -> a != null && test.test(a));
    }

    /**
     * The system user's rights when the context holds one (also behind an OAuth2 principal, whose
     * own authorities are the identity provider's), else the authentication's authorities.
     */
    private static Collection<? extends GrantedAuthority> authorities() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || !authentication.isAuthenticated()) {
            return Collections.emptyList();
        }
        return currentUser()
                .<Collection<? extends GrantedAuthority>>map(MppUserDetails::getAuthorities)
                .orElseGet(authentication::getAuthorities);
    }
}
