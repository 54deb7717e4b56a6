package pl.dormezo.mpp.imports.domain.validator;

import pl.dormezo.mpp.imports.domain.DomainImportContext;

/**
 * Checks a domain definition before it is imported; errors stop the import.
 */
@FunctionalInterface
public interface DomainImportValidator {

    DomainValidationResult validate(DomainImportContext context);
}
