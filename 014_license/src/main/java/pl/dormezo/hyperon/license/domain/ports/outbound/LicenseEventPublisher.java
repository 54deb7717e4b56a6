/*
 * Outbound port through which the license domain sends out its domain events.
 */
package pl.dormezo.hyperon.license.domain.ports.outbound;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.domain.events.LicenseDomainEvent;

public interface LicenseEventPublisher {

	void publish(@NotNull LicenseDomainEvent domainEvent);

}
