/*
 * Fluent builder for CategoryImportResult. Each setter stores one value and returns the same
 * builder, and build passes the import status to the constructor, then copies the action, message
 * and category code. Any value never set stays null.
 */
package pl.dormezo.mpp.imports.category;

import pl.dormezo.mpp.imports.GeneralImportStatus;

public final class CategoryImportResultBuilder {
    protected GeneralImportStatus importStatus;
    private CategoryImportResult.Action action;
    private String message;
    private String categoryCode;

    private CategoryImportResultBuilder() {
    }

    public static CategoryImportResultBuilder getBuilder() {
        return new CategoryImportResultBuilder();
    }

    public CategoryImportResultBuilder action(CategoryImportResult.Action action) {
        this.action = action;
        return this;
    }

    public CategoryImportResultBuilder message(String message) {
        this.message = message;
        return this;
    }

    public CategoryImportResultBuilder importStatus(GeneralImportStatus importStatus) {
        this.importStatus = importStatus;
        return this;
    }

    public CategoryImportResultBuilder categoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
        return this;
    }

    /**
     * Each call creates a new result from the current values, so one builder can produce several
     * results.
     */
    public CategoryImportResult build() {
        CategoryImportResult categoryImportResult = new CategoryImportResult(importStatus);
        categoryImportResult.setAction(action);
        categoryImportResult.setMessage(message);
        categoryImportResult.setCategoryCode(categoryCode);
        return categoryImportResult;
    }


}
