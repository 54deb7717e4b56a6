package pl.dormezo.hyperon.common.security.activedirectory.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * Sign-in through an outside directory refused: The user has no role assigned.
 */
public class NoRoleAssignedException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public NoRoleAssignedException(String msg) {
        super(msg);
    }
}
