package pl.dormezo.mpp.mp.test.packaging;

import java.util.List;

/**
 * The layout of the data sheet of a test case file: the header row holds the inputs, then the
 * separator column, then the expected outputs and, optionally from the results column on, the
 * results of the last run.
 */
public final class TestUtils {

    /** The header of the column between the inputs and the outputs. */
    public static final String SEPARATOR_HEADER = "#";

    /** The header of the first column of results. */
    public static final String RESULTS_HEADER = "RESULTS";

    private TestUtils() {
    }

    /** The index of the separator column, or -1 when the headers have none. */
    public static int getSeparatorIndex(List<String> headers) {
        return indexOf(headers, SEPARATOR_HEADER);
    }

    /** The index of the results column, or -1 when the headers have none. */
    public static int getResultsIndex(List<String> headers) {
        return indexOf(headers, RESULTS_HEADER);
    }

    private static int indexOf(List<String> headers, String header) {
        for (int i = 0; i < headers.size(); i++) {
            String cell = headers.get(i);
            if (cell != null && header.equalsIgnoreCase(cell.trim())) {
                return i;
            }
        }
        return -1;
    }
}
