package pl.dormezo.mpp.integration.model.snapshot.imp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.GeneralImportStatus;

/**
 * The part every element import result shares: its status, message and element code.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImportElementResultDto {

    private GeneralImportStatus status;

    private String message;

    private String elementCode;
}
