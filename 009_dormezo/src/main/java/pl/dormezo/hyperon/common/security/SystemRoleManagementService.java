package pl.dormezo.hyperon.common.security;

import java.util.List;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.hyperon.common.utils.Messages;

/**
 * Creates, edits, removes and imports system roles and their links to rights.
 */
public interface SystemRoleManagementService {

    List<SystemRole> getRoles();

    /**
     * Returns null when no role has the code.
     */
    SystemRole getRoleByCode(String code);

    /**
     * @throws SystemRoleExistsException when another role has the same code
     */
    void add(SystemRole role);

    /**
     * @throws SystemRoleExistsException when another role has the same code
     */
    void modify(SystemRole role);

    /**
     * @throws SystemRoleIsUsedException when a user holds the role
     */
    void remove(int id);

    void importRole(SystemRole role);

    void importRoleRight(String roleCode, String rightCode);

    /**
     * Another role already has the code.
     */
    class SystemRoleExistsException extends HyperonException {
        private static final long serialVersionUID = 1L;

        public SystemRoleExistsException() {
            super(Messages.message("role.exists"));
        }
    }

    /**
     * The role is held by at least one user.
     */
    class SystemRoleIsUsedException extends HyperonException {
        private static final long serialVersionUID = 1L;

        public SystemRoleIsUsedException() {
            super(Messages.message("role.isUsed"));
        }
    }
}
