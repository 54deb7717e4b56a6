/*
 * Binds the license domain's event publisher port to the shared domain event publisher bean.
 */
package pl.dormezo.hyperon.license.infrastructure;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.hyperon.common.infrastructure.events.DomainEventPublisher;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEventPublisher;

/**
 * License events go out through the common domain event publisher.
 */
@Configuration(proxyBeanMethods = false)
public class LicenseInfrastructureConfiguration {

	@Bean
	LicenseEventPublisher licenseEventPublisher(DomainEventPublisher domainEventPublisher) {
		// Bean methods are not proxied, which is fine here because the common publisher arrives as
		// a parameter instead of through a call to another @Bean method.
		return new LicenseEventPublisherImpl(domainEventPublisher);
	}
}
