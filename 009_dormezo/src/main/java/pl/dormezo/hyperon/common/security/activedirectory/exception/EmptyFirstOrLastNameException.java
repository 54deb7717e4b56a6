package pl.dormezo.hyperon.common.security.activedirectory.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * Sign-in through an outside directory refused: The user's first name or last name is empty.
 */
public class EmptyFirstOrLastNameException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public EmptyFirstOrLastNameException(String msg) {
        super(msg);
    }
}
