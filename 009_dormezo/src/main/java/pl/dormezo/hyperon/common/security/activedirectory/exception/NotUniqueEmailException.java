package pl.dormezo.hyperon.common.security.activedirectory.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * Sign-in through an outside directory refused: Another user has the same email.
 */
public class NotUniqueEmailException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public NotUniqueEmailException(String msg) {
        super(msg);
    }
}
