/*
 * Carries one function's import outcome: the shared status part, the action taken, and where the
 * function lives.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.function;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Result of importing or deleting one function.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FunctionImportResultDto {

    /**
     * Holds status, message and the function code as element code, as
     * FunctionImportResultConverter fills it.
     */
    private ImportElementResultDto commonResult;

    private FunctionImportResult.ImportAction action;

    private String profileCode;

    private String regionCode;

    private String version;

    private String path;
}
