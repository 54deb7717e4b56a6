package pl.dormezo.hyperon.common.security.activedirectory.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * Sign-in through an outside directory refused: The login belongs to an internal (not externally managed) user.
 */
public class InternalUserException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public InternalUserException(String msg) {
        super(msg);
    }
}
