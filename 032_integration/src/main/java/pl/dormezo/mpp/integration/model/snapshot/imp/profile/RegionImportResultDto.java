package pl.dormezo.mpp.integration.model.snapshot.imp.profile;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Result of importing one region (element code: the region code) and its versions (element code:
 * the version number) with their schedules.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RegionImportResultDto {

    private ImportElementResultDto commonResult;

    private List<ImportElementResultDto> versionResults = new ArrayList<>();

    private List<ImportElementResultDto> scheduleResults = new ArrayList<>();
}
