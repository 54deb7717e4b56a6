/*
 * Spring Boot entry point for the studio application. It enables scheduling, pulls in the shared
 * common and license configurations, and limits entity scanning to the listed packages.
 */
package pl.dormezo.hyperon.studio

import org.springframework.boot.actuate.autoconfigure.ldap.LdapHealthContributorAutoConfiguration
import org.springframework.boot.actuate.autoconfigure.mail.MailHealthContributorAutoConfiguration
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.autoconfigure.domain.EntityScan
import org.springframework.boot.runApplication
import org.springframework.context.annotation.Import
import org.springframework.scheduling.annotation.EnableScheduling
import pl.dormezo.hyperon.common.CommonConfiguration
import pl.dormezo.hyperon.license.LicenseConfiguration

/**
 * These defaults are excluded so they never load unconditionally; conditional subclasses in
 * StudioOverriddenAutoConfigurations replace them.
 */
@SpringBootApplication(
    exclude = [MailHealthContributorAutoConfiguration::class, LdapHealthContributorAutoConfiguration::class]
)
@Import(CommonConfiguration::class, LicenseConfiguration::class)
@EnableScheduling
@EntityScan(basePackages = ["pl.dormezo.mpp", "pl.dormezo.hyperon.common", "pl.dormezo.hyperon.license"])
class StudioApplication

fun main(args: Array<String>) {
    runApplication<StudioApplication>(*args)
}
