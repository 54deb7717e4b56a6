package pl.dormezo.hyperon.common.security.activedirectory;

import java.text.MessageFormat;
import java.util.List;

import javax.naming.directory.SearchControls;

import org.apache.commons.lang3.StringUtils;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.LdapOperations;
import org.springframework.ldap.support.LdapEncoder;

/**
 * The ActiveDirectoryRolesResolver implementation which allows custom user filter.
 * The user filter can use the user's DN and search recursively for roles in the directory.
 *
 * Usage:
 * <pre>
 * ActiveDirectoryRolesResolver rolesResolver = new CustomFilterRolesResolver(ldapTemplate, "(member:1.2.840.113556.1.4.1941:={0})");
 * </pre>
 */
public class CustomFilterRolesResolver implements ActiveDirectoryRolesResolver {

    private final LdapOperations ldap;
    private final String filterTemplate;

    public CustomFilterRolesResolver(LdapOperations ldap, String filterTemplate) {
        if (ldap == null) throw new IllegalArgumentException("ldap must not be null");
        // The template must contain {0}, which receives the user's DN.
        if (StringUtils.isBlank(filterTemplate) || !filterTemplate.contains("{0}"))
            throw new IllegalArgumentException("filterTemplate must be non-empty and contain '{0}' placeholder");
        this.ldap = ldap;
        this.filterTemplate = filterTemplate;
    }

    @Override
    public List<String> resolveRoles(DirContextOperations ctx) {
        String userDn = ctx.getNameInNamespace();
        // The DN is filter-encoded so characters such as '(', ')', '*' or '\' in it cannot change
        // the filter's structure. MessageFormat treats single quotes as escapes, so a literal
        // quote in the template must be doubled.
        String filter = MessageFormat.format(filterTemplate, LdapEncoder.filterEncode(userDn));
        // Searches the whole subtree from the base and returns full DNs. The mapper then cuts the
        // role name out of each DN, so every result must have the form prefix, name, comma.
        return ldap.search("", filter, SearchControls.SUBTREE_SCOPE, (ContextMapper<String>) c -> ((DirContextOperations) c).getNameInNamespace());
    }

}
