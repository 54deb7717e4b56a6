/*
 * Supplies a DomainEventPublisher bean built around the ApplicationEventPublisher that Spring
 * passes in as the method parameter.
 */
package pl.dormezo.hyperon.common.infrastructure;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;

import pl.dormezo.hyperon.common.infrastructure.events.DomainEventPublisher;

public class CommonInfrastructureConfiguration {

    @Bean
    DomainEventPublisher domainEventPublisher(final ApplicationEventPublisher applicationEventPublisher) {
        return new DomainEventPublisher(applicationEventPublisher);
    }
}
