/*
 * Nests the outcomes of a profile import's parts: one shared result for the profile itself, then
 * the per-region results and the context and configuration results.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.profile;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Result of importing one profile with its regions, context and configuration.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProfileImportResultDto {

    private ImportElementResultDto commonResult;

    private ProfileImportResult.Action action;

    /**
     * This list has no default value, so it stays null unless the builder or a setter fills it.
     */
    private List<RegionImportResultDto> regionImportResult;

    private ContextImportResultDto contextImportResult;

    private ProfileConfigurationResultDto profileConfigurationResult;
}
