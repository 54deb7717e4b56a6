/*
 * Flattens a region's nested import results into one RegionImportResultDto: the region's own
 * result, one entry per version, and every schedule of every version in a single flat list, each
 * built by toElementResult.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionVersionImportResult;
import pl.dormezo.mpp.imports.profile.region.VersionScheduleImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.RegionImportResultDto;

/**
 * Converts a region import result: the region's code is its element code, each version's number
 * the element code of its version result, and each schedule is listed under its version number.
 */
public class RegionImportResultConverter implements Function<RegionImportResult, RegionImportResultDto> {

    @Override
    public RegionImportResultDto apply(RegionImportResult source) {
        RegionImportResultDto dto = new RegionImportResultDto();
        dto.setCommonResult(toElementResult(source, source.getRegionCode()));
        // Versions are walked in source order, and each version's schedules follow it. For
        // example, version 1 with two schedules and version 2 with one give versionResults [1, 2]
        // and scheduleResults [1, 1, 2].
        for (RegionVersionImportResult versionResult : source.getVersionImportResults()) {
            dto.getVersionResults().add(toElementResult(versionResult, versionResult.getVersion()));
            for (VersionScheduleImportResult scheduleResult : versionResult.getScheduleImportResults()) {
                dto.getScheduleResults().add(toElementResult(scheduleResult, scheduleResult.getVersion()));
            }
        }
        return dto;
    }

    /**
     * Takes the status and message from any ImportResult and sets the given code, so regions,
     * versions and schedules share one shape.
     */
    private ImportElementResultDto toElementResult(ImportResult source, String elementCode) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(elementCode)
                .build();
    }
}
