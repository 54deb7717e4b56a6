/*
 * Raised for every rejected token or claim; JwtTokenFilter turns it into a 403 response with this
 * message.
 */
package pl.dormezo.hyperon.rest.configuration.security.jwt;

import pl.dormezo.hyperon.common.exception.HyperonException;

public class JwtTokenNotValidException extends HyperonException {

    public JwtTokenNotValidException(String message) {
        super(message);
    }
}
