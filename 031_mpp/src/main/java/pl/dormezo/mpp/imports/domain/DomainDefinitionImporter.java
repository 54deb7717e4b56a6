package pl.dormezo.mpp.imports.domain;

import java.util.Arrays;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.domain.validator.LegacyDomainImportValidator;
import pl.dormezo.mpp.imports.domain.validator.SessionIsNotOpenDomainImportValidator;

/**
 * The domain importer of snapshot and superpack imports: the definition must be consistent and
 * the importing user must have no open work session.
 */
@Component
public class DomainDefinitionImporter extends AbstractDomainImporter {

    public DomainDefinitionImporter(DomainImportProcessor domainImportProcessor,
                                    SessionIsNotOpenDomainImportValidator sessionIsNotOpenDomainImportValidator,
                                    LegacyDomainImportValidator legacyDomainImportValidator,
                                    DomainPostImportVisitorHandler postImportVisitorHandler) {
        super(domainImportProcessor, Arrays.asList(sessionIsNotOpenDomainImportValidator, legacyDomainImportValidator),
                postImportVisitorHandler);
    }
}
