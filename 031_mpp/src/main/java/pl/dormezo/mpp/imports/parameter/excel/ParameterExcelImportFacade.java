/*
 * Imports one ExtractedParameter. It picks the profile (the workbook's, else the argument), adds
 * the resolved tags as categories, and then takes one of three branches. A region that cannot be
 * found gives an ERROR without touching storage. With validateOnly the parameter is only
 * validated. Otherwise the import goes to ParameterImportFacade with an executor that writes the
 * workbook's rows. Each branch ends in report, which adds one file status and counts one executed
 * file. An exception from the tag or region lookup escapes before report, leaving it to the
 * calling importer to record.
 */
package pl.dormezo.mpp.imports.parameter.excel;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ValidationResult;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.imports.parameter.ParameterValidator;
import pl.dormezo.mpp.imports.parameter.configuration.EntriesFetchExecutorImportConfiguration;
import pl.dormezo.mpp.imports.parameter.entry.executor.ParameterEntryExcelImportService;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.parameter.ParameterIdentifier;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.superpack.imports.ImportTagUtils;

/**
 * Imports a parameter read from a workbook: attaches it to the region version the workbook names
 * (in the workbook's profile, or the given one), resolves its tags, and imports it with its
 * matrix; with validateOnly it is only validated. The outcome goes into the properties' import
 * status under the workbook's file name.
 */
@Component
public class ParameterExcelImportFacade {

    private final ParameterImportFacade parameterImportFacade;
    private final ParameterValidator parameterValidator;
    private final ParameterEntryExcelImportService entryImportService;
    private final RegionService regionService;
    private final ImportTagUtils importTagUtils;

    public ParameterExcelImportFacade(ParameterImportFacade parameterImportFacade, ParameterValidator parameterValidator,
                                      ParameterEntryExcelImportService entryImportService, RegionService regionService,
                                      ImportTagUtils importTagUtils) {
        this.parameterImportFacade = parameterImportFacade;
        this.parameterValidator = parameterValidator;
        this.entryImportService = entryImportService;
        this.regionService = regionService;
        this.importTagUtils = importTagUtils;
    }

    public ParameterImportResult importParameter(ParameterExcelDataExtractor.ExtractedParameter extracted,
                                                 ExcelImportProperties properties, String fileName, String profileCode) {
        ParameterDto parameter = extracted.getParameter();
        String profile = extracted.getProfileCode() != null ? extracted.getProfileCode() : profileCode;
        // Runs before any branch, so tags are resolved and attached even in validateOnly mode and
        // when the region is missing.
        parameter.addCategories(importTagUtils.getTags(extracted.getTags()));
        ParameterImportResult result;
        // A workbook without a region skips attaching and imports a global parameter. The error
        // identifier is built from the workbook's own values because nothing was attached to the
        // parameter.
        if (extracted.getRegionCode() != null && !attachToRegion(parameter, profile, extracted)) {
            result = new ParameterImportResult(GeneralImportStatus.ERROR,
                    new ParameterIdentifier(parameter.getCode(), profile, extracted.getRegionCode(), extracted.getVersionNumber()),
                    "region version " + extracted.getRegionCode() + "/" + extracted.getVersionNumber() + " not found in profile " + profile);
        } else if (properties.isValidateOnly()) {
            // Nothing is saved here; the matrix rows are parsed but not checked against storage.
            result = validate(parameter, profile);
        } else {
            // The executor runs only after the definition is saved and receives the saved
            // parameter. The profile is passed explicitly, so the region-or-login fallback of the
            // one-argument import is not used.
            result = parameterImportFacade.importParameter(new EntriesFetchExecutorImportConfiguration(
                    imported -> entryImportService.importEntries(imported, extracted.getRows(), properties.getProgressListener()),
                    parameter), profile);
        }
        // The file status uses the name without directories and the parameter's code.
        report(properties.getImportStatus(), FilenameUtils.getName(fileName), parameter.getCode(), result);
        return result;
    }

    /**
     * Returns false when the region is not in the profile, when the workbook gives no version, or
     * when that version number is not found in the region. On success it sets the profile, region
     * and version on the DTO, so the import builds a region identifier and targets that version.
     */
    private boolean attachToRegion(ParameterDto parameter, String profileCode, ParameterExcelDataExtractor.ExtractedParameter extracted) {
        RegionDto region = regionService.getByCode(extracted.getRegionCode(), profileCode);
        if (region == null || extracted.getVersionNumber() == null) {
            return false;
        }
        RegionVersionDto version = regionService.findVersionBy(region.getId(), extracted.getVersionNumber());
        if (version == null) {
            return false;
        }
        parameter.setProfileCode(profileCode);
        parameter.setRegion(region);
        parameter.setRegionVersion(version);
        return true;
    }

    /**
     * Applies the same error and warning rules as ParameterImportFacade without saving: errors
     * give ERROR with each error added separately, warnings alone give WARNING with the joined
     * messages, and otherwise the result is OK with no message.
     */
    private ParameterImportResult validate(ParameterDto parameter, String profileCode) {
        ParameterIdentifier identifier = parameter.getRegion() == null ? new ParameterIdentifier(parameter.getCode())
                : new ParameterIdentifier(parameter.getCode(), profileCode, parameter.getRegionCode(), parameter.getRegionVersionNumber());
        ValidationResult validation = parameterValidator.validate(parameter);
        if (!validation.isValid()) {
            ParameterImportResult result = new ParameterImportResult(GeneralImportStatus.ERROR, identifier, join(validation.getErrors()));
            validation.getErrors().forEach(error -> result.addErrorMessage(error.getMessage()));
            return result;
        }
        return new ParameterImportResult(validation.hasWarnings() ? GeneralImportStatus.WARNING : GeneralImportStatus.OK, identifier,
                validation.hasWarnings() ? join(validation.getValidationMessages()) : null);
    }

    private static void report(ImportStatus importStatus, String fileName, String code, ParameterImportResult result) {
        // OK, WARNING and SKIP each map to their own file status; ERROR and any other status are
        // recorded as a failed import carrying the result's message.
        switch (result.getImportStatus()) {
            case OK:
                importStatus.addFileStatus(ImportStatus.FileImportStatus.createDoneImport(fileName, code));
                break;
            case WARNING:
                importStatus.addFileStatus(ImportStatus.FileImportStatus.createWarningImport(fileName, code, result.getMessage()));
                break;
            case SKIP:
                importStatus.addFileStatus(ImportStatus.FileImportStatus.createSkipped(fileName, code, result.getMessage()));
                break;
            default:
                importStatus.addFileStatus(ImportStatus.FileImportStatus.createFailedImport(fileName, code, result.getMessage()));
        }
        // Counted once per call on every branch, matching the one increment of the to-execute
        // count made by the importer.
        importStatus.incrementHowManyExecuted();
    }

    private static String join(List<ValidationResult.ValidationMessage> messages) {
        // Uses the same "; " separator as ParameterImportFacade, so both validation paths produce
        // the same message.
        return messages.stream().map(ValidationResult.ValidationMessage::getMessage).collect(Collectors.joining("; "));
    }
}
