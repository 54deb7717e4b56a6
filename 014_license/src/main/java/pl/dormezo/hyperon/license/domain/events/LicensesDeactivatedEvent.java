package pl.dormezo.hyperon.license.domain.events;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * The licenses with these ids were removed.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class LicensesDeactivatedEvent extends LicenseDomainEvent {
    List<Integer> ids;
}
