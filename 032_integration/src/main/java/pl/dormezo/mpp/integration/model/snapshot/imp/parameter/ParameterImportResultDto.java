/*
 * Carries one parameter's import outcome: the shared status part, the action taken, and the
 * profile, region, version and path it applies to.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.parameter;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Result of importing or deleting one parameter.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ParameterImportResultDto {

    /**
     * Holds the shared status, message and element code of this parameter's result.
     */
    private ImportElementResultDto commonResult;

    private ParameterImportResult.ImportAction action;

    private String profileCode;

    private String regionCode;

    private String version;

    private String path;
}
