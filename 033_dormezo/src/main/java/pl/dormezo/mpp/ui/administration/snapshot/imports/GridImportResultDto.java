package pl.dormezo.mpp.ui.administration.snapshot.imports;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.GeneralImportStatus;

/**
 * One message of an element's import in the snapshot import result grid.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
class GridImportResultDto {

    private String message;
    private GeneralImportStatus status;
}
