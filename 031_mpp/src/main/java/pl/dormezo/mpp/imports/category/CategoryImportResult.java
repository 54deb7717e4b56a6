package pl.dormezo.mpp.imports.category;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of importing one category (tag): whether it was created, updated or left as it was.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class CategoryImportResult extends ImportResult {

    public enum Action {
        CREATE,
        UPDATE,
        NO_CHANGES
    }

    private Action action;

    private String categoryCode;

    public CategoryImportResult(GeneralImportStatus importStatus) {
        super(importStatus);
    }
}
