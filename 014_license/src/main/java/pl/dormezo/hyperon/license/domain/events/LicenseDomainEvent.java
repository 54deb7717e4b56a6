package pl.dormezo.hyperon.license.domain.events;

import pl.dormezo.hyperon.common.domain.events.DomainEvent;

/**
 * An event of the license domain, published through the common domain event publisher.
 */
public abstract class LicenseDomainEvent extends DomainEvent {
}
