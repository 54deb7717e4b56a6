package pl.dormezo.hyperon.common.security.activedirectory;

import java.util.List;

import org.springframework.ldap.core.DirContextOperations;

/**
 * Resolves user's roles based on a given ldap context.
 */
public interface ActiveDirectoryRolesResolver {

  /**
   * @param ctx ldap context
   * @return user's roles or empty list if user doesn't have any roles
   */
  List<String> resolveRoles(DirContextOperations ctx);

}
