package pl.dormezo.mpp.imports.tag;

import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.category.CategoryImportResult;

/**
 * Outcome of importing one tag; tags are kept as categories, so this is a category result.
 */
@ToString(callSuper = true)
public class TagImportResult extends CategoryImportResult {

    public TagImportResult(GeneralImportStatus importStatus) {
        super(importStatus);
    }

    public TagImportResult(GeneralImportStatus importStatus, Action action, String categoryCode, String message) {
        super(importStatus);
        setAction(action);
        setCategoryCode(categoryCode);
        setMessage(message);
    }
}
