/*
 * Converts between a snapshot import result and its history records, with no state kept between
 * calls. convertFromImportResult builds the history header from the result, the current
 * authentication and the current time. convert flattens the job results into element rows.
 * convertFromHistoryToJobResults groups stored rows by element type into job results again.
 * Actions travel as enum constant names, which resultElement writes and addResult parses back.
 */
package pl.dormezo.mpp.mp.service.converter.history;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.Authentication;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.domain.history.ImportHistory;
import pl.dormezo.mpp.domain.history.ImportHistoryElement;
import pl.dormezo.mpp.domain.history.ImportHistoryElement.Kind;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.category.CategoryImportResult;
import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.imports.tag.TagImportResult;
import pl.dormezo.mpp.mp.api.dto.function.FunctionIdentifier;
import pl.dormezo.mpp.mp.api.dto.parameter.ParameterIdentifier;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;
import pl.dormezo.mpp.snapshot.job.imp.result.FunctionJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ParameterJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ProfileJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.TagJobResult;

/**
 * Turns a snapshot import result into history rows and back. Each job gives one JOB row (its
 * counters), one RESULT row per element result and one UNPUBLISHED row per element left in an
 * unpublished session; reading them back rebuilds a job result of the same kind per element type.
 */
public class SnapshotImportResultConverter {

    /**
     * Builds the header only; its element rows come from convert. A given message takes precedence
     * over the result's own message.
     */
    public ImportHistory convertFromImportResult(SnapshotImportResult importResult, boolean autoCommit, String path, String message) {
        ImportHistory history = new ImportHistory();
        history.setFileName(path);
        history.setAutoCommit(autoCommit);
        history.setImportDate(new Date());
        history.setUsername(currentUserName());
        history.setStatus(importResult.getImportStatus());
        history.setMessage(message != null ? message : importResult.getMessage());
        return history;
    }

    /**
     * Rows come out in job order. Within a job they run as the JOB row, then RESULT rows, then
     * UNPUBLISHED rows. Reading back rebuilds the jobs in the order their element types first
     * appear.
     */
    public List<ImportHistoryElement> convert(SnapshotImportResult importResult) {
        List<ImportHistoryElement> elements = new ArrayList<>();
        for (ImportJobResult<? extends ImportResult> jobResult : importResult.getJobResults()) {
            SnapshotElement type = jobResult.getElement();
            ImportHistoryElement job = element(type, Kind.JOB);
            // An empty counter is stored as null and read back as null.
            job.setDeletedCounter(jobResult.getDeletedCounter().orElse(null));
            job.setSkippedCounter(jobResult.getSkippedCounter().orElse(null));
            elements.add(job);
            for (ImportResult result : jobResult.getResults()) {
                elements.add(resultElement(type, result));
            }
            for (String code : jobResult.getUnpublishedChanges()) {
                ImportHistoryElement unpublished = element(type, Kind.UNPUBLISHED);
                unpublished.setCode(code);
                elements.add(unpublished);
            }
        }
        return elements;
    }

    public List<ImportJobResult<? extends ImportResult>> convertFromHistoryToJobResults(ImportHistory history) {
        Map<SnapshotElement, ImportJobResult<? extends ImportResult>> jobs = new LinkedHashMap<>();
        for (ImportHistoryElement element : history.getElements()) {
            // One job result per element type, created on the first row of that type and kept in
            // first-seen order by the LinkedHashMap. Rows of two jobs with the same element type
            // would therefore merge into one job result.
            ImportJobResult<? extends ImportResult> job = jobs.computeIfAbsent(element.getElementType(), this::newJobResult);
            switch (element.getKind()) {
                case JOB:
                    // A JOB row sets the counters; a later JOB row of the same type would
                    // overwrite them.
                    job.setDeletedCounter(element.getDeletedCounter());
                    job.setSkippedCounter(element.getSkippedCounter());
                    break;
                case UNPUBLISHED:
                    job.addUnpublishedChange(element.getCode());
                    break;
                // Every kind other than JOB and UNPUBLISHED, RESULT included, is rebuilt as an
                // element result.
                default:
                    addResult(job, element);
            }
        }
        return new ArrayList<>(jobs.values());
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // With no authentication in the security context, the history gets a null user name.
        return authentication == null ? null : authentication.getName();
    }

    private ImportHistoryElement element(SnapshotElement type, Kind kind) {
        ImportHistoryElement element = new ImportHistoryElement();
        element.setElementType(type);
        element.setKind(kind);
        return element;
    }

    /**
     * Status and message are kept for every result; code, profile, region, version and action
     * depend on the result's class. A result of any other class keeps only status and message.
     */
    private ImportHistoryElement resultElement(SnapshotElement type, ImportResult result) {
        ImportHistoryElement element = element(type, Kind.RESULT);
        element.setStatus(result.getImportStatus());
        element.setMessage(result.getMessage());
        if (result instanceof ParameterImportResult) {
            ParameterImportResult r = (ParameterImportResult) result;
            element.setCode(r.getParameterCode());
            element.setProfileCode(r.getProfileCode());
            element.setRegionCode(r.getRegionCode());
            element.setVersion(r.getVersion());
            // Stored as the constant's name so addResult can restore it with valueOf. A name that
            // no longer matches a constant makes valueOf throw IllegalArgumentException when the
            // history is read.
            element.setAction(r.getAction() == null ? null : r.getAction().name());
        } else if (result instanceof FunctionImportResult) {
            FunctionImportResult r = (FunctionImportResult) result;
            element.setCode(r.getFunctionCode());
            element.setProfileCode(r.getProfileCode());
            element.setRegionCode(r.getRegionCode());
            element.setVersion(r.getVersion());
            element.setAction(r.getAction() == null ? null : r.getAction().name());
        } else if (result instanceof CategoryImportResult) {
            CategoryImportResult r = (CategoryImportResult) result;
            element.setCode(r.getCategoryCode());
            element.setAction(r.getAction() == null ? null : r.getAction().name());
        } else if (result instanceof ProfileImportResult) {
            ProfileImportResult r = (ProfileImportResult) result;
            element.setCode(r.getProfileCode());
            // A profile result's code and profile code both hold the profile code; addResult reads
            // the profile code back.
            element.setProfileCode(r.getProfileCode());
            element.setAction(r.getAction() == null ? null : r.getAction().name());
        }
        return element;
    }

    /**
     * Picks the job result class matching the element type. Any other type gets a generic job
     * result whose rows hold only status and message.
     */
    private ImportJobResult<? extends ImportResult> newJobResult(SnapshotElement type) {
        switch (type) {
            case PARAM:
                return new ParameterJobResult();
            case FUNCTION:
                return new FunctionJobResult();
            case TAG:
                return new TagJobResult();
            case PROFILE:
                return new ProfileJobResult();
            default:
                return new ImportJobResult<ImportResult>(type);
        }
    }

    @SuppressWarnings("unchecked")
    private void addResult(ImportJobResult<? extends ImportResult> job, ImportHistoryElement e) {
        if (job instanceof ParameterJobResult) {
            // A parameter row without an action reads back as IMPORT, whereas function, tag and
            // profile rows without one get a null action.
            ParameterImportResult.ImportAction action = e.getAction() == null ? ParameterImportResult.ImportAction.IMPORT
                    : ParameterImportResult.ImportAction.valueOf(e.getAction());
            ((ParameterJobResult) job).addImportResult(new ParameterImportResult(e.getStatus(), action,
                    new ParameterIdentifier(e.getCode(), e.getProfileCode(), e.getRegionCode(), e.getVersion()), e.getMessage()));
        } else if (job instanceof FunctionJobResult) {
            FunctionImportResult.ImportAction action = e.getAction() == null ? null : FunctionImportResult.ImportAction.valueOf(e.getAction());
            ((FunctionJobResult) job).addImportResult(new FunctionImportResult(e.getStatus(), action,
                    new FunctionIdentifier(e.getCode(), e.getProfileCode(), e.getRegionCode(), e.getVersion()), e.getMessage()));
        } else if (job instanceof TagJobResult) {
            // Tag rows are rebuilt from their code, action, status and message only.
            CategoryImportResult.Action action = e.getAction() == null ? null : CategoryImportResult.Action.valueOf(e.getAction());
            ((TagJobResult) job).addImportResult(new TagImportResult(e.getStatus(), action, e.getCode(), e.getMessage()));
        } else if (job instanceof ProfileJobResult) {
            // The profile is restored from the profile code column.
            ProfileImportResult.Action action = e.getAction() == null ? null : ProfileImportResult.Action.valueOf(e.getAction());
            ((ProfileJobResult) job).addImportResult(new ProfileImportResult(e.getStatus(), e.getProfileCode(), action, e.getMessage()));
        } else {
            ((ImportJobResult<ImportResult>) job).addImportResult(new ImportResult(e.getStatus(), e.getMessage()));
        }
    }
}
