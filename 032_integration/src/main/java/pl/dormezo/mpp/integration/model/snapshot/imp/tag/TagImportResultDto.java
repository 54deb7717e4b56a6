/*
 * Carries one tag's import outcome: the shared status part and the action recorded for the tag.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.tag;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.category.CategoryImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Result of importing one tag.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TagImportResultDto {

    private ImportElementResultDto commonResult;

    /**
     * The action type is CategoryImportResult's, not a tag-specific one.
     */
    private CategoryImportResult.Action action;
}
