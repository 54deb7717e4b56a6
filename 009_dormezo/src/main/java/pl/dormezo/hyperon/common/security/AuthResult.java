/*
 * Immutable outcome of an authentication attempt: a success flag and a details text, both fixed at
 * construction.
 */
package pl.dormezo.hyperon.common.security;

public class AuthResult {
    private final boolean success;
    private final String details;

    public boolean isSuccess() {
        return success;
    }

    public String getDetails() {
        return details;
    }

    public AuthResult(boolean success, String details) {
        this.success = success;
        this.details = details;
    }
}
