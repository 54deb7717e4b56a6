package pl.dormezo.hyperon.studio

import org.springframework.boot.actuate.autoconfigure.ldap.LdapHealthContributorAutoConfiguration
import org.springframework.boot.actuate.autoconfigure.mail.MailHealthContributorAutoConfiguration
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.security.ActiveDirectoryCondition

/**
 * Both nested classes extend the auto-configurations excluded on StudioApplication, so mail and
 * LDAP health checks come only from here and only under the conditions below, not under Spring
 * Boot's stock conditions.
 */
object StudioOverriddenAutoConfigurations {

    /**
     * Mail health auto-configuration that is applied only when the mail host and port
     * properties are configured.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnProperty(value = ["host", "port"], prefix = "oblevik.studio.mail")
    class StudioMailHealthIndicatorAutoConfiguration : MailHealthContributorAutoConfiguration()

    /**
     * Ldap health auto-configuration that is applied only when the application is configured
     * for active directory.
     */
    @Configuration(proxyBeanMethods = false)
    @ActiveDirectoryCondition
    class StudioLdapHealthIndicatorAutoConfiguration : LdapHealthContributorAutoConfiguration()
}
