/*
 * Converts a tag import result into its DTO, holding the action and a shared common part with
 * status, message and element code.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.function.Function;

import pl.dormezo.mpp.imports.tag.TagImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.tag.TagImportResultDto;

public class TagImportResultConverter implements Function<TagImportResult, TagImportResultDto> {
    @Override
    public TagImportResultDto apply(TagImportResult source) {
        ImportElementResultDto commonDto = getCommonResult(source);
        return TagImportResultDto.builder()
                .commonResult(commonDto)
                .action(source.getAction())
                .build();
    }

    /**
     * The tag's category code, not a tag code, is used as the generic element code.
     */
    private ImportElementResultDto getCommonResult(TagImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .elementCode(source.getCategoryCode())
                .build();
    }
}
