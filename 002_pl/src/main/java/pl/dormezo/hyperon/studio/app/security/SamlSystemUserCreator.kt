/*
 * Reads a user's roles, first name, last name and email from a map of SAML attribute names to
 * value lists, for the inherited external-user creation flow. Each attribute name comes from
 * SamlUserAttributesProperties and falls back to a built-in default when that property is null.
 * rolesOrigin decides whether roles count as coming from outside.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.common.security.AbstractExternalSystemUserCreator
import pl.dormezo.hyperon.common.security.SystemRoleManagementService
import pl.dormezo.hyperon.common.security.SystemUserValidator
import pl.dormezo.hyperon.common.security.UserManagementService

/**
 * SAML-ish system user creator.
 */
class SamlSystemUserCreator(
    systemUserValidator: SystemUserValidator,
    userManagementService: UserManagementService,
    systemRoleManagementService: SystemRoleManagementService,
    private val samlUserAttributesProperties: SamlUserAttributesProperties,
    private val rolesOrigin : String
) : AbstractExternalSystemUserCreator<Map<String, List<Any>>>(
    systemUserValidator,
    userManagementService,
    systemRoleManagementService
) {
    override fun getRoles(attributes: Map<String, List<Any>>?): Array<String> {
        // Returns an empty array when the map is null or holds no list under the roles name.
        return (attributes?.get(samlUserAttributesProperties.roles ?: ROLES) as List<String>?)?.toTypedArray() ?: emptyArray()
    }

    /**
     * Only the first value is used. The cast fails when the map is null or lacks the name, and an
     * empty list fails at index 0; the same holds for last name and email.
     */
    override fun getFirstName(attributes: Map<String, List<Any>>?): String {
        return (attributes?.get(samlUserAttributesProperties.firstname ?: FIRSTNAME) as List<String>)[0]
    }

    override fun getLastName(attributes: Map<String, List<Any>>?): String {
        return (attributes?.get(samlUserAttributesProperties.lastname ?: LASTNAME) as List<String>)[0]
    }

    override fun getEmail(attributes: Map<String, List<Any>>?): String {
        return (attributes?.get(samlUserAttributesProperties.mail ?: MAIL) as List<String>)[0]
    }

    /**
     * The comparison ignores case, so "SAML" or "Saml" give true and any other value gives false.
     */
    override fun isExternalRolesOrigin() = SAML.equals(rolesOrigin, true)

    companion object {
        private const val ROLES = "roles"
        private const val FIRSTNAME = "firstname"
        private const val LASTNAME = "lastname"
        private const val MAIL = "mail"
        private  const val SAML = "saml"

    }
}
