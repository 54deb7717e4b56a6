/*
 * Runs a fixed sequence over one DomainImportContext: all validators, then the processor, then the
 * post-import handler, with the outcome wrapped in a DomainImportResult. The validators and the
 * two collaborators come from the subclass constructor, so a subclass decides only which checks
 * apply. The ImportStatus built by the processor goes to the post-import handler before this class
 * inspects it.
 */
package pl.dormezo.mpp.imports.domain;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.domain.validator.DomainImportValidator;
import pl.dormezo.mpp.imports.domain.validator.DomainValidationResult;

/**
 * Imports a domain definition: every validator checks it first and any error stops the import;
 * then the processor writes it and the post-import handler finishes the work. The result is a
 * DomainImportResult: WARNING when a type could not be written.
 */
public abstract class AbstractDomainImporter {

    private static final Logger log = LoggerFactory.getLogger(AbstractDomainImporter.class);

    private final DomainImportProcessor domainImportProcessor;
    private final List<DomainImportValidator> validators;
    private final DomainPostImportVisitorHandler postImportVisitorHandler;

    protected AbstractDomainImporter(DomainImportProcessor domainImportProcessor, List<DomainImportValidator> validators,
                                     DomainPostImportVisitorHandler postImportVisitorHandler) {
        this.domainImportProcessor = domainImportProcessor;
        this.validators = validators;
        this.postImportVisitorHandler = postImportVisitorHandler;
    }

    public ImportResult importDomain(DomainImportContext context) {
        DomainValidationResult validation = new DomainValidationResult();
        // Every validator runs even after an earlier one reported errors, so the result gathers
        // the messages of all of them at once.
        for (DomainImportValidator validator : validators) {
            validation.addAll(validator.validate(context));
        }
        // Returning here means the processor and the handler are never called for an invalid
        // definition.
        if (!validation.isValid()) {
            log.info("domain of profile {} not imported: {}", context.getProfileCode(), validation);
            return DomainImportResult.validationFailed(validation, "the domain definition is not valid");
        }
        try {
            ImportStatus status = domainImportProcessor.process(context);
            // The handler runs even when the status holds failed entries; the choice between OK
            // and WARNING is made only after it returns.
            postImportVisitorHandler.handle(context, status);
            DomainImportResult result = new DomainImportResult(status.hasErrors() ? GeneralImportStatus.WARNING : GeneralImportStatus.OK,
                    status.hasErrors() ? "not every domain type was imported" : null);
            result.setDomainImportStatus(status);
            result.setValidationResult(validation);
            return result;
        } catch (RuntimeException e) {
            log.error("import of the domain of profile {} failed", context.getProfileCode(), e);
            return new DomainImportResult(GeneralImportStatus.ERROR, e.getMessage());
        }
    }
}
