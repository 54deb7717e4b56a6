package pl.dormezo.hyperon.license.domain.events;

import lombok.EqualsAndHashCode;
import lombok.Value;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;

/**
 * A verified license was stored as activated.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class LicenseActivatedEvent extends LicenseDomainEvent {
    SignedLicense license;
}
