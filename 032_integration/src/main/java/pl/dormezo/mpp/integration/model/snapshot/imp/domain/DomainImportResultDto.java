package pl.dormezo.mpp.integration.model.snapshot.imp.domain;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Result of importing one profile's domain, with the validation messages when it was not valid.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DomainImportResultDto {

    private ImportElementResultDto commonResult;

    private String domainImportStatus;

    private int invalidElementsCount;

    private boolean valid;

    private Set<String> validationMessages;
}
