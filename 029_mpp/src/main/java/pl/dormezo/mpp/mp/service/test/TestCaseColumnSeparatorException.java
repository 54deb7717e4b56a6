/*
 * Unchecked exception whose localized message embeds the vertical-bar column delimiter.
 */
package pl.dormezo.mpp.mp.service.test;

import pl.dormezo.mpp.utils.Messages;

public class TestCaseColumnSeparatorException extends RuntimeException {

    public TestCaseColumnSeparatorException() {
        super(Messages.message("testcase.export.separator.error", ColumnDelimiter.VERTICAL_BAR));
    }
}
