/*
 * Import failure raised when an expected Excel sheet is absent; its localized message embeds the
 * sheet name.
 */
package pl.dormezo.mpp.mp.service.test;

import pl.dormezo.hyperon.common.ImportException;
import pl.dormezo.mpp.utils.Messages;

public class MissingExcelSheetImportException extends ImportException {

    public MissingExcelSheetImportException(final String sheetName) {
        super(Messages.message("test.runner.import.wrong.excel.format.error", sheetName));
    }
}
