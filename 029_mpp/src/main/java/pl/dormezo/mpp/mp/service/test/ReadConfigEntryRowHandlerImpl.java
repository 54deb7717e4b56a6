/*
 * Reads a configuration sheet row by row and passes what it finds to a TestElementReadingHandler.
 * It starts in a default mode, where the first and second counted rows give the verification type
 * and the tolerance from their second cell. A row whose first cell is "SCOPE DEFINITION" switches
 * to scope mode, and no row switches it back. Each later row names a test case and lists its
 * inputs, then a "#" cell, then its outputs.
 */
package pl.dormezo.mpp.mp.service.test;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.mp.service.ExcelRowHandler;
import pl.dormezo.mpp.utils.Messages;

class ReadConfigEntryRowHandlerImpl implements ExcelRowHandler
{
    private static final Logger        log = LoggerFactory.getLogger(ReadConfigEntryRowHandlerImpl.class);
    private final TestElementReadingHandler handler;
    /**
     * Counts only rows handled in default mode, so that the first gives the verification type and
     * the second the tolerance.
     */
    private int rowIndex;
    private State state = State.DEFAULT;

    ReadConfigEntryRowHandlerImpl(TestElementReadingHandler handler)
    {
        this.handler = handler;
        rowIndex = 0;
    }

    @Override
    public void onRow(String[] row)
    {
        // Rows are ignored when there is no handler, when they have no cells, or when their first
        // cell is blank; ignored rows never advance rowIndex.
        if (handler == null || row.length < 1) {
            return;
        }
        if (StringUtils.isBlank(row[0])) {
            return;
        }

        // The marker is matched case-insensitively and is itself consumed rather than handled as a
        // scope row.
        if ("SCOPE DEFINITION".equalsIgnoreCase(row[0])) {
            state = State.SCOPE_DEFINITION;
            return;
        }

        switch (state) {
            case DEFAULT:
                handleDefault(row);
                break;
            case SCOPE_DEFINITION:
                handleScopeDefinition(row);
                break;
            default:
                throw new RuntimeException("Unsupported state: " + state);
        }
    }

    private void handleDefault(String[] row)
    {
        // The counter advances even when the row has fewer than two cells, so a short first row
        // uses up the verification-type slot without setting it.
        rowIndex++;
        if (row.length >= 2) {
            if (rowIndex == 1) {
                handler.setVerificationType(getCompatibleValue(row[1]));
            } else if (rowIndex == 2) {
                handler.setTolerance(row[1]);
            }
        }
    }

    private void handleScopeDefinition(final String[] row)
    {
        final String testCaseName = row[0];
        final List<String> inputs = new ArrayList<>();
        final List<String> outputs = new ArrayList<>();
        boolean readingInput = true;
        // Blank cells are skipped, and the first "#" moves reading to outputs; later "#" cells
        // change nothing. For example ["TC1","a","","b","#","c"] gives inputs [a,b] and outputs
        // [c].
        for (int i = 1; i < row.length; i++) {
            final String value = row[i];
            if (StringUtils.isNotBlank(value)) {
                if (value.equals("#")) {
                    readingInput = false;
                } else {
                    if (readingInput) {
                        inputs.add(value);
                    } else {
                        outputs.add(value);
                    }
                }
            }
        }
        // A row with no outputs, including one without any "#", registers no definition for its
        // test case.
        if (!outputs.isEmpty()) {
            handler.setScopeDefinition(testCaseName, new TestCaseScopeDefinition(inputs, outputs));
        }
    }

    private VerificationType getCompatibleValue(final String text)
    {
        // The localized capital "yes" maps to NO_TOLERANCE and "no" to NONE. Any other text must
        // be an exact VerificationType constant name, or Enum.valueOf throws
        // IllegalArgumentException.
        if (Messages.message("common.capital.yes").equals(text)) {
            return VerificationType.NO_TOLERANCE;
        }

        if (Messages.message("common.capital.no").equals(text)) {
            return VerificationType.NONE;
        }

        return VerificationType.valueOf(text);
    }

    private enum State
    {
        DEFAULT,
        SCOPE_DEFINITION
    }
}
