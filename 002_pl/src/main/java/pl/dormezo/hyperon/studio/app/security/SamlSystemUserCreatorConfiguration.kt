/*
 * Spring configuration, active only under SamlCondition, that enables binding of
 * SamlUserAttributesProperties and registers one SamlSystemUserCreator built from the injected
 * user services, the attribute names and the roles-origin setting.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.common.security.SystemRoleManagementService
import pl.dormezo.hyperon.common.security.SystemUserValidator
import pl.dormezo.hyperon.common.security.UserManagementService

@EnableConfigurationProperties(SamlUserAttributesProperties::class)
@Configuration
@SamlCondition
open class SamlSystemUserCreatorConfiguration(
    private val systemUserValidator: SystemUserValidator,
    private val userManagementService: UserManagementService,
    private val systemRoleManagementService: SystemRoleManagementService,
    private val samlUserAttributesProperties: SamlUserAttributesProperties,
    @Value("\${oblevik.studio.security.saml.roles-origin}")
    val rolesOrigin: String
) {

    /**
     * The roles-origin placeholder has no default, so startup fails when this configuration is
     * active and the property is unset.
     */
    @Bean
    internal open fun samlSystemUserCreator() : SamlSystemUserCreator {
        return SamlSystemUserCreator(systemUserValidator, userManagementService, systemRoleManagementService, samlUserAttributesProperties, rolesOrigin)
    }
}
