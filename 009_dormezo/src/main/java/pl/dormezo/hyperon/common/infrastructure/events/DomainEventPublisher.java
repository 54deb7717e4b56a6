/*
 * Forwards domain events to Spring's ApplicationEventPublisher, so listeners registered for the
 * event's type receive them; nothing is filtered, stored or transformed here.
 */
package pl.dormezo.hyperon.common.infrastructure.events;

import org.springframework.context.ApplicationEventPublisher;

import pl.dormezo.hyperon.common.domain.events.DomainEvent;

public class DomainEventPublisher {

    private final ApplicationEventPublisher applicationEventPublisher;

    public void publish(DomainEvent domainEvent) {
        applicationEventPublisher.publishEvent(domainEvent);
    }

    public DomainEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }
}
