/*
 * Validates an incoming parameter definition and then saves it, either as a new parameter or over
 * the stored one of the same code and place. When the configuration asks for entries and carries
 * an executor, it then runs that executor on the saved copy, and finally invalidates the in-memory
 * index for it. The one-argument importParameter only picks the profile and hands over to the
 * two-argument one, which does the work. Validation errors stop the import before anything is
 * written. A runtime failure during saving, the entries import or the index refresh is caught and
 * comes back as an ERROR result instead of propagating. The lookup of the stored parameter goes
 * through the perspective provider and the current work session, so the result depends on the
 * caller's session state.
 */
package pl.dormezo.mpp.imports.parameter;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ValidationResult;
import pl.dormezo.mpp.imports.parameter.configuration.EntriesFetchExecutorImportConfiguration;
import pl.dormezo.mpp.imports.parameter.configuration.ImportConfiguration;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.parameter.ParameterIdentifier;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Imports parameters given from outside (a snapshot, a superpack, a file): the definition is
 * validated first and a parameter with errors is not imported. An existing parameter of the same
 * code in the same place is replaced (its matrix emptied); a new one is created. The matrix is
 * then filled by the configuration's entries executor.
 */
@Service
public class ParameterImportFacade {

    private static final Logger log = LoggerFactory.getLogger(ParameterImportFacade.class);
    /**
     * Joins several validation messages into the result's single message, e.g. "a; b".
     */
    private static final String MESSAGE_SEPARATOR = "; ";

    /**
     * Collaborators injected through the constructor; the facade holds no state between calls.
     */
    private final ParameterManager parameterManager;
    private final ParameterValidator parameterValidator;
    private final PerspectiveProvider perspectiveProvider;
    private final WorkSessionService workSessionService;

    public ParameterImportFacade(ParameterManager parameterManager, ParameterValidator parameterValidator,
                                 PerspectiveProvider perspectiveProvider, WorkSessionService workSessionService) {
        this.parameterManager = parameterManager;
        this.parameterValidator = parameterValidator;
        this.perspectiveProvider = perspectiveProvider;
        this.workSessionService = workSessionService;
    }

    /**
     * Imports the parameter into the profile of its region, or the current profile when it has no
     * region.
     */
    public ParameterImportResult importParameter(ImportConfiguration configuration) {
        ParameterDto parameter = configuration.getParameter();
        // Both the region and its profile code must be non-null to win; a region whose profile
        // code is null also falls back to the logged-in user's profile.
        String profileCode = parameter.getRegion() != null && parameter.getRegion().getProfileCode() != null
                ? parameter.getRegion().getProfileCode()
                : LoginHelper.getCurrentProfileCode();
        return importParameter(configuration, profileCode);
    }

    /**
     * The identifier built first goes into every result, so even a rejected or failed import
     * reports which parameter it concerned. For a global parameter the identifier holds only the
     * code, and profileCode is left out of it.
     */
    public ParameterImportResult importParameter(ImportConfiguration configuration, String profileCode) {
        ParameterDto parameter = configuration.getParameter();
        ParameterIdentifier identifier = parameter.getRegion() == null
                ? new ParameterIdentifier(parameter.getCode())
                : new ParameterIdentifier(parameter.getCode(), profileCode, parameter.getRegionCode(), parameter.getRegionVersionNumber());
        ValidationResult validation = parameterValidator.validate(parameter);
        // On errors nothing is saved. The result's message holds all errors joined by "; ", and
        // each error is also added separately so getErrorMessages can join them again with another
        // separator.
        if (!validation.isValid()) {
            ParameterImportResult result = new ParameterImportResult(GeneralImportStatus.ERROR, identifier, join(validation.getErrors()));
            validation.getErrors().forEach(error -> result.addErrorMessage(error.getMessage()));
            return result;
        }
        // Only RuntimeException is caught; it covers save, the entries import and the index
        // invalidation alike, and its message becomes both the result message and its single error
        // message.
        try {
            ParameterDto saved = save(parameter, profileCode);
            // Both conditions must hold: a configuration that asks for entries but is not an
            // EntriesFetchExecutorImportConfiguration gets its definition saved without rows. The
            // executor receives the saved copy, which carries the id from create or update.
            if (configuration.isWithEntries() && configuration instanceof EntriesFetchExecutorImportConfiguration) {
                int rows = ((EntriesFetchExecutorImportConfiguration) configuration).getEntriesExecutor().importEntries(saved);
                log.debug("{} rows imported into parameter {}", rows, saved.getCode());
            }
            // Runs after the entries import, so it also follows any rows just written.
            parameterManager.invalidateInMemoryIndex(saved);
        } catch (RuntimeException e) {
            log.error("import of parameter {} failed", parameter.getCode(), e);
            ParameterImportResult result = new ParameterImportResult(GeneralImportStatus.ERROR, identifier, e.getMessage());
            result.addErrorMessage(e.getMessage());
            return result;
        }
        // Warnings never block the import; they are reported only once saving succeeded, and a
        // failure above returns ERROR without them.
        if (validation.hasWarnings()) {
            return new ParameterImportResult(GeneralImportStatus.WARNING, identifier, join(validation.getValidationMessages()));
        }
        // A clean import carries no message.
        return new ParameterImportResult(GeneralImportStatus.OK, identifier, null);
    }

    /**
     * Looks for the stored parameter of this code in the imported region version and profile. If
     * none is found it creates one; otherwise it opens the stored one for editing and updates it
     * with the incoming definition.
     */
    private ParameterDto save(ParameterDto parameter, String profileCode) {
        // the parameter in the imported version (this session's copy, else the head), whichever version the user works on
        String version = parameter.getRegionVersionNumber();
        ParameterDto existing = perspectiveProvider.checkSession(
                perspectiveProvider.getHeadParamForVersion(parameter.getCode(), parameter.getRegionCode(), version, profileCode),
                parameter.getCode(), version, workSessionService.getWorkSession(false), profileCode);
        if (existing == null) {
            return parameterManager.createParameter(parameter, profileCode);
        }
        ParameterDto edited = parameterManager.beginEdit(existing, true, profileCode);
        // Copies the edited copy's id onto the incoming DTO so the update writes over that record
        // rather than adding another; the caller's parameter object is changed by this.
        parameter.setId(edited.getId());
        return parameterManager.updateParameterDefinition(parameter, profileCode);
    }

    private static String join(List<ValidationResult.ValidationMessage> messages) {
        // An empty list yields an empty string.
        return messages.stream().map(ValidationResult.ValidationMessage::getMessage).collect(Collectors.joining(MESSAGE_SEPARATOR));
    }
}
