package pl.dormezo.hyperon.studio

import org.springframework.boot.actuate.autoconfigure.ldap.LdapHealthContributorAutoConfiguration
import org.springframework.boot.actuate.autoconfigure.mail.MailHealthContributorAutoConfiguration
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.runApplication

/**
 * Mail and LDAP health auto-configurations are excluded so that only the conditional subclasses in
 * StudioOverriddenAutoConfigurations register them.
 */
@SpringBootApplication(
    exclude = [MailHealthContributorAutoConfiguration::class, LdapHealthContributorAutoConfiguration::class]
)
class StudioApplication

fun main(args: Array<String>) {
    runApplication<StudioApplication>(*args)
}
