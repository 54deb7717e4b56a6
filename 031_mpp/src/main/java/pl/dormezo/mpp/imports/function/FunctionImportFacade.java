/*
 * Every import validates a function with a FunctionValidator built from the region and category
 * services, then hands it to FunctionManager. Each outcome becomes a FunctionImportResult instead
 * of an exception. Batch import calls the single-function path once per function with a fixed
 * profile. Deletion walks the function heads from FunctionService, checks them for open work
 * sessions and marks the rest to delete, recording one result per function it acts on.
 */
package pl.dormezo.mpp.imports.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ValidationResult;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionIdentifier;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.function.FunctionService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Imports functions given from outside (a snapshot, a superpack, an uploaded zip): each function
 * is validated first; a function with errors is not imported, one with warnings is imported and
 * reported with them. Deleting the functions missing from an import leaves out those changed in an
 * open work session unless the deletion is forced.
 */
@Service
public class FunctionImportFacade {

    private static final Logger log = LoggerFactory.getLogger(FunctionImportFacade.class);
    private static final String MESSAGE_SEPARATOR = "; ";

    private final FunctionManager functionManager;
    private final FunctionService functionService;
    private final WorkSessionService workSessionService;
    private final FunctionValidator validator;

    public FunctionImportFacade(FunctionManager functionManager, FunctionService functionService,
                                WorkSessionService workSessionService, RegionService regionService,
                                CategoryManagementService categoryService) {
        this.functionManager = functionManager;
        this.functionService = functionService;
        this.workSessionService = workSessionService;
        // The validator is built here from the two services rather than injected, and the services
        // are not kept as fields.
        this.validator = new FunctionValidator(regionService, categoryService);
    }

    /**
     * Imports the function in the profile of its region, or in the current profile when it has no
     * region.
     */
    public FunctionImportResult importFunction(FunctionDto function) {
        // For example, a function in a region of profile P goes to P; a region without a profile
        // code, or no region at all, uses the logged-in user's current profile.
        String profileCode = function.getRegion() != null && function.getRegion().getProfileCode() != null
                ? function.getRegion().getProfileCode()
                : LoginHelper.getCurrentProfileCode();
        return importFunction(function, profileCode);
    }

    /**
     * Results come back in input order, one per function, and a failure of one function does not
     * stop the others.
     */
    public List<FunctionImportResult> importFunctions(List<FunctionDto> functions, String profileCode) {
        List<FunctionImportResult> results = new ArrayList<>(functions.size());
        for (FunctionDto function : functions) {
            results.add(importFunction(function, profileCode));
        }
        return results;
    }

    private FunctionImportResult importFunction(FunctionDto function, String profileCode) {
        FunctionIdentifier identifier = identifier(function);
        ValidationResult validation = validator.validate(function);
        // A function with errors never reaches FunctionManager; its result carries the joined
        // error messages.
        if (!validation.isValid()) {
            return new FunctionImportResult(GeneralImportStatus.ERROR, FunctionImportResult.ImportAction.IMPORT, identifier,
                    join(validation.getErrors()));
        }
        try {
            functionManager.importFunction(function, profileCode);
        } catch (RuntimeException e) {
            log.error("import of function {} failed", function.getCode(), e);
            return new FunctionImportResult(GeneralImportStatus.ERROR, FunctionImportResult.ImportAction.IMPORT, identifier, e.getMessage());
        }
        // Warnings are reported only once the import has succeeded; the result is then WARNING,
        // with the joined validation messages.
        if (validation.hasWarnings()) {
            return new FunctionImportResult(GeneralImportStatus.WARNING, FunctionImportResult.ImportAction.IMPORT, identifier,
                    join(validation.getValidationMessages()));
        }
        return new FunctionImportResult(GeneralImportStatus.OK, FunctionImportResult.ImportAction.IMPORT, identifier);
    }

    /**
     * Deletes the active functions whose codes are not among the kept ones.
     */
    public Collection<FunctionImportResult> deleteFunctions(Set<String> functionCodesToKeep, boolean force) {
        List<FunctionImportResult> results = new ArrayList<>();
        for (FunctionDto function : functionService.getAllHeads(true)) {
            // Kept codes are skipped without any result, so only functions slated for deletion
            // appear in the returned list.
            if (functionCodesToKeep.contains(function.getCode())) {
                continue;
            }
            FunctionIdentifier identifier = identifier(function);
            // Without force, a function with any open work session for its code and region version
            // is left alone and reported as SKIP.
            if (!force && !workSessionService.getAllOpenWorkSessions(function.getCode(), MpElementType.FUNCTION,
                    function.getRegionVersionId()).isEmpty()) {
                results.add(new FunctionImportResult(GeneralImportStatus.SKIP, FunctionImportResult.ImportAction.DELETE, identifier,
                        "changed in an open work session"));
                continue;
            }
            try {
                // The mark comes before the OK result, so a failing mark yields an ERROR result
                // instead.
                functionManager.markFunctionToDelete(function.getId());
                results.add(new FunctionImportResult(GeneralImportStatus.OK, FunctionImportResult.ImportAction.DELETE, identifier));
            } catch (RuntimeException e) {
                log.error("deletion of function {} failed", function.getCode(), e);
                results.add(new FunctionImportResult(GeneralImportStatus.ERROR, FunctionImportResult.ImportAction.DELETE, identifier,
                        e.getMessage()));
            }
        }
        return results;
    }

    private static FunctionIdentifier identifier(FunctionDto function) {
        // A global function is identified by its code alone; a region function also by profile,
        // region code and version number, from which FunctionImportResult builds its path.
        if (function.getRegion() == null) {
            return new FunctionIdentifier(function.getCode());
        }
        return new FunctionIdentifier(function.getCode(), function.getRegion().getProfileCode(), function.getRegionCode(),
                function.getRegionVersionNumber());
    }

    private static String join(List<ValidationResult.ValidationMessage> messages) {
        // Only the message texts are joined, with "; ", e.g. "a" and "b" give "a; b".
        return messages.stream().map(ValidationResult.ValidationMessage::getMessage).collect(Collectors.joining(MESSAGE_SEPARATOR));
    }
}
