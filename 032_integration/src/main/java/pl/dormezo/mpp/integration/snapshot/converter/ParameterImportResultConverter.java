/*
 * Converts a parameter import result into its DTO. The status, message and parameter code go into
 * the shared ImportElementResultDto part, while action, region, profile, version and path are
 * copied directly onto the parameter DTO.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.parameter.ParameterImportResultDto;

public class ParameterImportResultConverter implements Function<ParameterImportResult, ParameterImportResultDto> {
    @Override
    public ParameterImportResultDto apply(ParameterImportResult source) {
        ImportElementResultDto commonDto = getCommonResult(source);
        return ParameterImportResultDto.builder()
                .action(source.getAction())
                .commonResult(commonDto)
                .regionCode(source.getRegionCode())
                .profileCode(source.getProfileCode())
                .version(source.getVersion())
                .path(source.getPath())
                .build();
    }

    /**
     * The parameter code becomes the generic element code, so all element kinds report their
     * identifier in the same field.
     */
    private ImportElementResultDto getCommonResult(ParameterImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(source.getParameterCode())
                .build();
    }
}
