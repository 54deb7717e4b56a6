/*
 * Maps a FunctionImportResult into its API form with two builders: the inner one fills the shared
 * status part, and the outer one adds the action, profile, region, version and path unchanged.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.function.FunctionImportResultDto;

/**
 * Converts a function import result. Its common part carries the function code as the element
 * code.
 */
public class FunctionImportResultConverter implements Function<FunctionImportResult, FunctionImportResultDto> {

    @Override
    public FunctionImportResultDto apply(FunctionImportResult source) {
        // Nothing is checked or defaulted here, so null fields in the source stay null in the
        // result.
        return FunctionImportResultDto.builder()
                .commonResult(ImportElementResultDto.builder()
                        .status(source.getImportStatus())
                        .message(source.getMessage())
                        .elementCode(source.getFunctionCode())
                        .build())
                .action(source.getAction())
                .profileCode(source.getProfileCode())
                .regionCode(source.getRegionCode())
                .version(source.getVersion())
                .path(source.getPath())
                .build();
    }
}
