/*
 * Uses the user's memberOf attribute values as the role list, with no filtering or parsing.
 */
package pl.dormezo.hyperon.common.security.activedirectory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.ldap.core.DirContextOperations;

/**
 * ADs default implementation of roles resolver
 */
public class MemberOfRolesResolver implements ActiveDirectoryRolesResolver {

    private static final String ROLES_ATTRIBUTE_FROM_AD = "memberOf";

    @Override
    public List<String> resolveRoles(DirContextOperations ctx) {
        final String[] roles =
                ctx.getStringAttributes(ROLES_ATTRIBUTE_FROM_AD);

        // A missing attribute yields null here and is turned into an empty list, so callers always
        // get a list to iterate.
        if (roles == null)
            return Collections.emptyList();

        return Arrays.asList(roles);
    }
}
