/*
 * Compares an expected matrix value with a computed one row by row and cell by cell, stopping at
 * the first mismatch. verify settles the whole-value cases (a NONE tolerance, missing values,
 * differing row counts) and hands each cell pair to verifyCell. verifyCell picks the comparison
 * from the computed cell's holder: numbers through the tolerance, dates to the second, anything
 * else as trimmed text.
 */
package pl.dormezo.mpp.mp.service.test;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.date.DateHolder;
import org.tordetra.engine.types.datetime.DatetimeHolder;
import org.tordetra.engine.types.integer.IntegerHolder;
import org.tordetra.engine.types.number.NumberHolder;

/**
 * Whether a computed matrix value matches the expected one within a tolerance: both have the
 * same rows and cells, numbers within the tolerance, dates equal to the second, other values
 * equal as text.
 */
public final class Verify {

    private Verify() {
    }

    /**
     * @param columnDelimiter the delimiter the expected value was written with (the cells are
     *                        compared as read, so it does not change the verdict)
     */
    public static boolean verify(ParamValue expected, ParamValue result, SimulationTolerance tolerance, ColumnDelimiter columnDelimiter) {
        // A NONE tolerance accepts anything, even a null or differently shaped result, so it is
        // checked before any value is read.
        if (tolerance != null && tolerance.getType() == VerificationType.NONE) {
            return true;
        }
        // Two missing values match; one missing value does not.
        if (expected == null || result == null) {
            return expected == null && result == null;
        }
        List<MultiValue> expectedRows = expected.rows();
        List<MultiValue> resultRows = result.rows();
        if (expectedRows.size() != resultRows.size()) {
            return false;
        }
        // Cells are compared by position, so the same cells in another order fail.
        for (int rowIdx = 0; rowIdx < resultRows.size(); rowIdx++) {
            MultiValue expectedRow = expectedRows.get(rowIdx);
            MultiValue resultRow = resultRows.get(rowIdx);
            if (expectedRow.size() != resultRow.size()) {
                return false;
            }
            for (int colIdx = 0; colIdx < resultRow.size(); colIdx++) {
                if (!verifyCell(expectedRow.getHolder(colIdx), resultRow.getHolder(colIdx), tolerance)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean verifyCell(ValueHolder expected, ValueHolder result, SimulationTolerance tolerance) {
        // The comparison follows the type of the result cell, not the expected one, so an expected
        // cell is read as a decimal whenever the result is numeric.
        if (isNumber(result)) {
            BigDecimal expectedNumber = expected.getDecimal();
            BigDecimal resultNumber = result.getDecimal();
            // Without a tolerance, compareTo ignores scale, so 1.0 matches 1.00. Two nulls match;
            // a null and a number do not.
            if (tolerance == null) {
                return expectedNumber == null ? resultNumber == null : resultNumber != null && expectedNumber.compareTo(resultNumber) == 0;
            }
            return tolerance.accepts(expectedNumber, resultNumber);
        }
        if (result instanceof DateHolder || result instanceof DatetimeHolder) {
            Date expectedDate = expected.getDate();
            Date resultDate = result.getDate();
            if (expectedDate == null || resultDate == null) {
                return expectedDate == null && resultDate == null;
            }
            // Both dates are cut to whole seconds: 10:00:00.100 matches 10:00:00.900, but
            // 10:00:00.900 does not match 10:00:01.100.
            return DateUtils.truncatedEquals(expectedDate, resultDate, Calendar.SECOND);
        }
        // Blank text counts as missing and surrounding spaces are ignored: " a " matches "a", and
        // "  " matches null.
        return Objects.equals(StringUtils.trimToNull(expected.getString()), StringUtils.trimToNull(result.getString()));
    }

    private static boolean isNumber(ValueHolder holder) {
        return holder instanceof NumberHolder || holder instanceof IntegerHolder;
    }
}
