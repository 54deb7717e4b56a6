/*
 * Adapter for the license event port that passes each license domain event, unchanged, to the
 * shared domain event publisher from the common infrastructure.
 */
package pl.dormezo.hyperon.license.infrastructure;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;

import pl.dormezo.hyperon.common.infrastructure.events.DomainEventPublisher;
import pl.dormezo.hyperon.license.domain.events.LicenseDomainEvent;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEventPublisher;

@RequiredArgsConstructor
class LicenseEventPublisherImpl implements LicenseEventPublisher {

	/**
	 * Supplied through the constructor that Lombok generates.
	 */
	private final DomainEventPublisher domainEventPublisher;

	@Override
	public void publish(@NotNull LicenseDomainEvent domainEvent) {
		domainEventPublisher.publish(domainEvent);
	}
}
