/*
 * Blocks a domain import with a single error whenever the work session service reports an active
 * session; otherwise it returns an empty, valid result.
 */
package pl.dormezo.mpp.imports.domain.validator;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.domain.DomainImportContext;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * A domain is not imported while the importing user has an open work session.
 */
@Component
public class SessionIsNotOpenDomainImportValidator implements DomainImportValidator {

    private final WorkSessionService workSessionService;

    public SessionIsNotOpenDomainImportValidator(WorkSessionService workSessionService) {
        this.workSessionService = workSessionService;
    }

    @Override
    public DomainValidationResult validate(DomainImportContext context) {
        DomainValidationResult result = new DomainValidationResult();
        // The check does not depend on the context; only the error's path, the target profile
        // code, comes from it.
        if (workSessionService.isActiveSession()) {
            result.addError(context.getProfileCode(), "an open work session exists; publish or reject it before importing the domain");
        }
        return result;
    }
}
