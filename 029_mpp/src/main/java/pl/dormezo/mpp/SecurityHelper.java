package pl.dormezo.mpp;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Reads and installs the security context of the current thread, so work handed to another thread
 * (jobs, background imports) runs as the user who started it.
 */
public final class SecurityHelper {

    private SecurityHelper() {
    }

    public static SecurityContext getSecurityContext() {
        return SecurityContextHolder.getContext();
    }

    public static void setSecurityContext(SecurityContext securityContext) {
        SecurityContextHolder.setContext(securityContext);
    }

    /**
     * Drops the thread's security context; call it when the borrowed context is no longer needed.
     */
    public static void resetSecurityContext() {
        SecurityContextHolder.clearContext();
    }
}
