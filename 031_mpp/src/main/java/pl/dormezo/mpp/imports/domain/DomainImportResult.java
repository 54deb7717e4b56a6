package pl.dormezo.mpp.imports.domain;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.domain.validator.DomainValidationResult;

/**
 * Outcome of importing a profile's domain: the status of each imported element and, when the
 * domain was validated, the validation result; validationError tells that validation stopped the
 * import.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class DomainImportResult extends ImportResult {

    private ImportStatus domainImportStatus;

    private DomainValidationResult validationResult;

    private boolean validationError;

    public DomainImportResult(GeneralImportStatus importStatus) {
        super(importStatus);
    }

    public DomainImportResult(GeneralImportStatus importStatus, String message) {
        super(importStatus, message);
    }

    public static DomainImportResult validationFailed(DomainValidationResult validationResult, String message) {
        DomainImportResult result = new DomainImportResult(GeneralImportStatus.ERROR, message);
        result.setValidationResult(validationResult);
        result.setValidationError(true);
        return result;
    }
}
