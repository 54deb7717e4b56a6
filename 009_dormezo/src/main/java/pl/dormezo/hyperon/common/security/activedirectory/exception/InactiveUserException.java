package pl.dormezo.hyperon.common.security.activedirectory.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * Sign-in through an outside directory refused: The stored user is not active.
 */
public class InactiveUserException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public InactiveUserException(String msg) {
        super(msg);
    }
}
