package pl.dormezo.hyperon.license.domain.events;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * The stored active license (this id) failed its verification.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class ActiveLicenseVerificationFailedEvent extends LicenseDomainEvent {
    Integer licenseId;
}
