/*
 * Computes how far an actual test result is from the expected value, choosing the method by the
 * runtime type of the result. Numbers give an absolute difference or a percentage deviation at six
 * decimal places. Dates give a comparison truncated to the second, and strings give the differing
 * remainder. Engine ParamValue matrices are built from the expected text and compared cell by cell
 * into text such as "(a,b);(c,d)". Shape mismatches return a localized message instead of a
 * number. All members are static, and the private constructor throws so the class is never
 * instantiated.
 */
package pl.dormezo.mpp.mp.service.test;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.types.date.DateHolder;
import org.tordetra.engine.types.integer.IntegerHolder;
import org.tordetra.engine.types.number.NumberHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.utils.Convert;
import pl.dormezo.mpp.utils.Messages;

public class OddsCalculator
{
    private static final Logger log              = LoggerFactory.getLogger(OddsCalculator.class);
    /**
     * Multiplier that turns a relative difference into a percentage.
     */
    private static final BigDecimal PERCENT_VALUE           = new BigDecimal("100");
    /**
     * Scale, in decimal places, to which numeric values and differences are rounded half-up.
     */
    private static final int    VERIFICATION_NUMBER_PRECISION = 6;
    /**
     * Calendar field passed to DateUtils: dates are cut to whole seconds, so milliseconds never
     * count.
     */
    private static final int    VERIFICATION_DATE_PRECISION   = Calendar.SECOND;

    private static final String DIFFERENT_MATRIX_SIZE_MESSAGE_KEY = "test.runner.export.differentMatrixSize";

    private OddsCalculator()
    {
        throw new IllegalStateException("util class");
    }

    /**
     * Dispatch depends only on the type of resultValue. If both values are null the result is
     * null, and a null result with a non-null expected value falls through to null as well. In the
     * String and ParamValue branches, expectedValue is cast to String.
     */
    public static Object calculate(Object expectedValue, Object resultValue, ColumnDelimiter columnDelimiter, VerificationType verificationType)
    {
        if (expectedValue == null && resultValue == null) {
            return null;
        }
        if (resultValue instanceof Number) {
            return calculateNumbers(Convert.convertToBigDecimal(expectedValue), Convert.convertToBigDecimal(resultValue), verificationType);
        } else if (resultValue instanceof Date) {
            return calculateDates(expectedValue, (Date) resultValue);
        } else if (resultValue instanceof String) {
            // StringUtils.difference returns the part of the result from the first differing
            // character onwards; for "abc" and "abd" it gives "d", and equal strings give "".
            return StringUtils.difference((String) expectedValue, (String) resultValue);
        } else if (resultValue instanceof ParamValue) {
            final ParamValue convertedResultValue = (ParamValue) resultValue;
            // The expected text is parsed into a ParamValue using the column delimiter, with the
            // actual result passed in as the template for its shape.
            final ParamValue convertedExpectedValue =
                ParamValueTransformer.transformStringToParamValue(new ParamValueTransformer.TransformAttributes((String) expectedValue, columnDelimiter), convertedResultValue);

            return calculateParamValues(convertedExpectedValue, convertedResultValue, columnDelimiter, verificationType);
        }
        return null;
    }

    /**
     * A null expected value counts as zero. ABSOLUTE verification returns the unsigned gap. Other
     * types return a percentage of the expected value, or the signed gap when expected is zero.
     */
    private static Object calculateNumbers(BigDecimal expectedValue, BigDecimal resultValue, final VerificationType verificationType)
    {
        if (expectedValue == null) {
            expectedValue = BigDecimal.ZERO;
        }
        expectedValue = expectedValue.setScale(VERIFICATION_NUMBER_PRECISION, RoundingMode.HALF_UP);

        if (verificationType == VerificationType.ABSOLUTE) {
            // Both sides are rounded before subtracting: expected 1.0000004 becomes 1.000000 and
            // result 1.0000006 becomes 1.000001, giving 0.000001.
            BigDecimal diff = resultValue.setScale(VERIFICATION_NUMBER_PRECISION, RoundingMode.HALF_UP).subtract(expectedValue);
            return diff.abs();
        }

        // In the relative path the raw difference is rounded after subtracting. With expected 200
        // and result 210 the difference is 10.000000, and 10 / 200 = 0.050000 times 100 gives
        // 5.000000.
        BigDecimal diff = resultValue.subtract(expectedValue).setScale(VERIFICATION_NUMBER_PRECISION, RoundingMode.HALF_UP);
        if (BigDecimal.ZERO.compareTo(expectedValue) != 0) {
            return diff.abs().divide(expectedValue.abs(), VERIFICATION_NUMBER_PRECISION, RoundingMode.HALF_UP).multiply(PERCENT_VALUE);
        }
        // Division is skipped for a zero expected value, so the signed difference is returned as
        // is, not a percentage.
        return diff;
    }

    private static Object calculateDates(Date expectedValue, Date resultValue)
    {
        expectedValue = DateUtils.truncate(expectedValue, VERIFICATION_DATE_PRECISION);
        resultValue = DateUtils.truncate(resultValue, VERIFICATION_DATE_PRECISION);

        // The result is an Integer from Date comparison: negative, zero or positive, with zero
        // meaning equal to the second.
        return DateUtils.truncatedCompareTo(expectedValue, resultValue, VERIFICATION_DATE_PRECISION);
    }

    private static Object calculateDates(Object expectedValue, Date resultValue)
    {
        if (expectedValue instanceof Date) {
            return calculateDates((Date) expectedValue, resultValue);
        } else if (expectedValue instanceof String) {
            try {
                // The patterns are tried in turn, date only, then with seconds, then with
                // milliseconds. Text matching none of them is logged and gives null, and an
                // expected value that is neither Date nor String also gives null.
                Date date = DateUtils.parseDate((String) expectedValue, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS");
                return calculateDates(date, resultValue);
            } catch (ParseException e) {
                log.error("", e);
                return null;
            }
        }
        return null;
    }

    private static Object calculateParamValues(ParamValue expParamValue, ParamValue resParamValue, ColumnDelimiter columnDelimiter, final VerificationType verificationType)
    {
        // An exact match under zero absolute tolerance short-circuits to 0 before any shape
        // analysis.
        final var tolerance = new SimulationTolerance(new BigDecimal("0"), VerificationType.ABSOLUTE);
        if (Verify.verify(expParamValue, resParamValue, tolerance, columnDelimiter)) {
            return new BigDecimal("0");
        }
        // Once exact verification has failed, a missing matrix on either side is reported as a
        // size mismatch.
        if ((expParamValue == null) || (resParamValue == null)) {
            return Messages.message(DIFFERENT_MATRIX_SIZE_MESSAGE_KEY);
        }
        final List<MultiValue> expectList = expParamValue.rows();
        final List<MultiValue> resultList = resParamValue.rows();
        // A 1x1 matrix on both sides is compared as scalars through the public calculate, so the
        // cell types choose the method again; the result is wrapped in a StringBuilder.
        if (areSingleValue(expectList) && areSingleValue(resultList)) {
            return calculateSingleValues(expectList.get(0).getHolder(0).getValue(), resultList.get(0).getHolder(0).getValue(), columnDelimiter, verificationType);
        }
        // Differing row counts are reported before any cell is compared.
        if (expectList.size() != resultList.size()) {
            return Messages.message(DIFFERENT_MATRIX_SIZE_MESSAGE_KEY);
        }
        return calculateMultiValues(expectList, resultList, verificationType);
    }

    private static StringBuilder calculateSingleValues(Object expectedValue, Object resultValue, final ColumnDelimiter columnDelimiter, final VerificationType verificationType)
    {
        return new StringBuilder().append(calculate(expectedValue, resultValue, columnDelimiter, verificationType));
    }

    private static Object calculateMultiValues(List<MultiValue> expectedList, List<MultiValue> resultList, final VerificationType verificationType)
    {
        final StringBuilder sb = new StringBuilder();
        // Each row is written as "(" plus the cell results, each ending in a comma, and the last
        // comma is replaced by ");". Two rows of two cells yield "(x,y);(z,w)" once the final ";"
        // is trimmed below. A row whose column count differs returns the mismatch message and
        // discards the text built so far.
        for (int rowIdx = 0; rowIdx < resultList.size(); ++rowIdx) {
            final MultiValue mulValue1 = expectedList.get(rowIdx);
            final MultiValue mulValue2 = resultList.get(rowIdx);
            if (mulValue1.size() != mulValue2.size()) {
                return Messages.message(DIFFERENT_MATRIX_SIZE_MESSAGE_KEY);
            }
            sb.append("(");
            for (int colIdx = 0; colIdx < mulValue2.size(); colIdx++) {
                sb.append(calculate(mulValue1, mulValue2, verificationType, colIdx));
            }

            sb.setLength(sb.length() - 1);
            sb.append(");");
        }
        sb.setLength(sb.length() - 1);
        return sb;
    }

    /**
     * A cell pair is compared as dates only if both are DateHolder, and as numbers only if both
     * are numeric holders. Any other pairing appends the short "not calculated" message. Every
     * branch ends with a comma, which the caller trims.
     */
    private static Object calculate(MultiValue mulValue1, MultiValue mulValue2, final VerificationType verificationType, final int colIdx)
    {
        final StringBuilder sb = new StringBuilder();
        if (areObjectsDate(mulValue1.get(colIdx), mulValue2.get(colIdx))) {
            sb.append(calculateDates(mulValue1.getDate(colIdx), mulValue2.getDate(colIdx)));
        } else if (areObjectsDigital(mulValue1.get(colIdx), mulValue2.get(colIdx))) {
            sb.append(calculateNumbers(mulValue1.getBigDecimal(colIdx), mulValue2.getBigDecimal(colIdx), verificationType).toString());
        } else {
            sb.append(Messages.message("test.runner.export.notCalculatedShort"));
        }
        return sb.append(",");
    }

    private static boolean areObjectsDigital(Object obj1, Object obj2)
    {
        // Matching uses exact classes, so subclasses are not accepted, but mixing NumberHolder and
        // IntegerHolder is.
        return (obj1.getClass() == NumberHolder.class || obj1.getClass() == IntegerHolder.class) &&
               (obj2.getClass() == NumberHolder.class || obj2.getClass() == IntegerHolder.class);
    }

    private static boolean areSingleValue(List<MultiValue> list)
    {
        return list.size() == 1 && list.get(0).size() == 1;
    }

    private static boolean areObjectsDate(Object obj1, Object obj2)
    {
        return obj1.getClass() == DateHolder.class && obj2.getClass() == DateHolder.class;
    }
}
