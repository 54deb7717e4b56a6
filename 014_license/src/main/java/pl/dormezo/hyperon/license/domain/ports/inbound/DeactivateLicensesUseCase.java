/*
 * Deactivates licenses by deleting them by id and then publishing one event that lists those ids.
 * The command guarantees a non-null, non-empty id list before the use case sees it.
 */
package pl.dormezo.hyperon.license.domain.ports.inbound;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import lombok.Value;

import pl.dormezo.hyperon.common.domain.SelfValidating;
import pl.dormezo.hyperon.license.domain.events.LicensesDeactivatedEvent;
import pl.dormezo.hyperon.license.domain.ports.outbound.DeleteLicensesByIdRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEventPublisher;

@RequiredArgsConstructor
public class DeactivateLicensesUseCase {

    private final LicenseEventPublisher licenseEventPublisher;
    private final DeleteLicensesByIdRepository deleteLicensesByIdRepository;

    public void deactivate(@NotNull Command command) {
        List<Integer> ids = command.getIds();

        // Deletion comes first, so if the repository throws, no event is sent; the list is passed
        // on unchanged, duplicates included.
        deleteLicensesByIdRepository.deleteAllById(ids);

        licenseEventPublisher.publish(new LicensesDeactivatedEvent(ids));
    }

    @Value
    public static class Command extends SelfValidating<Command> {

        @NotNull
        @NotEmpty
        List<Integer> ids;

        /**
         * validate() runs here, so an empty list such as List.of() is rejected at construction.
         */
        public Command(List<Integer> ids) {
            this.ids = ids;
            this.validate();
        }
    }
}
