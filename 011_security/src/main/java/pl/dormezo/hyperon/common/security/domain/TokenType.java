/*
 * Kinds of stored token: runtime REST access tokens and refresh tokens.
 */
package pl.dormezo.hyperon.common.security.domain;

public enum TokenType {
    RUNTIME_REST_TOKEN, REFRESH_TOKEN
}
