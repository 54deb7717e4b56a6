package pl.dormezo.mpp.ui.administration.snapshot.imports;

import java.util.ArrayList;
import java.util.Collection;

import lombok.Data;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * One row of the snapshot import result grid: the imported element, its overall status, how many
 * objects were imported and the messages of the import.
 */
@Data
class GridJobResultDto {

    private SnapshotElement name;
    private GeneralImportStatus status;
    private Collection<GridImportResultDto> importResultDtos = new ArrayList<>();
    private int importCounter;
}
