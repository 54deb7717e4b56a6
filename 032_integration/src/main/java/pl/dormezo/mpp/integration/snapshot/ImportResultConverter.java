/*
 * Flattens a SnapshotImportResult into a SnapshotImportResultDto. apply copies the overall status
 * and message, then walks each job's results, and addResults sends each result by its runtime type
 * to a per-kind converter and appends the outcome to the matching list. The converters are created
 * once with the component and reused on every call; none is injected.
 */
package pl.dormezo.mpp.integration.snapshot;

import java.util.List;
import java.util.function.Function;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.domain.DomainImportResult;
import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.imports.tag.TagImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.SnapshotImportResultDto;
import pl.dormezo.mpp.integration.snapshot.converter.DomainImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.FunctionImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.ParameterImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.ProfileImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.RegionImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.TagImportResultConverter;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Turns a snapshot import result into the API's form: every element result goes, by its type, to
 * the list of its kind, in the order the jobs reported them.
 */
@Component
public class ImportResultConverter implements Function<SnapshotImportResult, SnapshotImportResultDto> {

    /**
     * These converters are plain objects built here, not Spring beans, and the profile converter
     * gets its own region converter for the nested region results.
     */
    private final DomainImportResultConverter domainConverter = new DomainImportResultConverter();
    private final ParameterImportResultConverter parameterConverter = new ParameterImportResultConverter();
    private final FunctionImportResultConverter functionConverter = new FunctionImportResultConverter();
    private final ProfileImportResultConverter profileConverter = new ProfileImportResultConverter(new RegionImportResultConverter());
    private final TagImportResultConverter tagConverter = new TagImportResultConverter();

    @Override
    public SnapshotImportResultDto apply(SnapshotImportResult source) {
        SnapshotImportResultDto dto = new SnapshotImportResultDto();
        dto.setImportStatus(source.getImportStatus());
        dto.setMessage(source.getMessage());
        // Jobs are walked in reported order and each job's results are appended in turn, so every
        // list keeps that order across jobs.
        for (ImportJobResult<? extends ImportResult> jobResult : source.getJobResults()) {
            addResults(dto, jobResult.getResults());
        }
        return dto;
    }

    private void addResults(SnapshotImportResultDto dto, List<? extends ImportResult> results) {
        // Each result lands in at most one list, and a result of none of the five types is skipped
        // without notice, as is a null, since instanceof is false for null.
        for (ImportResult result : results) {
            // The checks run in this order, so a result that is an instance of two of these types
            // goes to the first match.
            if (result instanceof DomainImportResult) {
                dto.getDomains().add(domainConverter.apply((DomainImportResult) result));
            } else if (result instanceof ParameterImportResult) {
                dto.getParameters().add(parameterConverter.apply((ParameterImportResult) result));
            } else if (result instanceof FunctionImportResult) {
                dto.getFunctions().add(functionConverter.apply((FunctionImportResult) result));
            } else if (result instanceof ProfileImportResult) {
                dto.getProfiles().add(profileConverter.apply((ProfileImportResult) result));
            } else if (result instanceof TagImportResult) {
                dto.getTags().add(tagConverter.apply((TagImportResult) result));
            }
        }
    }
}
