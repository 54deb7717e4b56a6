/*
 * Static BigDecimal helpers for month-indexed simulations: conversions on a zero-based month
 * counter, compound-rate conversions computed in double precision, and arithmetic that rounds
 * every result half-up to a fixed scale. The two-argument overloads delegate to the three-argument
 * ones with DEFAULT_SCALE of 10 places. The comparison helpers use compareTo, so 1.0 and 1.00
 * count as equal.
 */
package pl.dormezo.hyperon.mp.simulation;

import java.math.BigDecimal;

public class SimulationMathematicalFunctions {

    public static final int DEFAULT_SCALE = 10;
    public static final int DEFAULT_ROUND_MODE = BigDecimal.ROUND_HALF_UP;
    public static final int NUMBER_OF_MONTHS_IN_YEAR = 12;
    public static final int NUMBER_OF_LAST_MONTH_IN_YEAR = NUMBER_OF_MONTHS_IN_YEAR - 1;
    public static final BigDecimal NUMBER_OF_MONTHS = BigDecimal.valueOf(NUMBER_OF_MONTHS_IN_YEAR);
    public static final BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
    public static final BigDecimal TWO = BigDecimal.valueOf(2);


    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static members.
     */
    private SimulationMathematicalFunctions() {
        throw new UnsupportedOperationException();
    }

    /**
     * Month numbers are zero-based: months 0, 12 and 24 give (n+1)%12 == 1 and return true, while
     * month 11 gives 0 and returns false.
     */
    public static boolean isFirstMonthOfYear(int monthNumber) {
        return (monthNumber + 1) % NUMBER_OF_MONTHS_IN_YEAR == 1;
    }

    /**
     * Integer division of n+1 means the year changes on the last month of a year, not the first:
     * months 0–10 give year 0, month 11 gives 1, and month 23 gives 2.
     */
    public static int calculateYearNumber(int monthNumber) {
        return (monthNumber + 1) / NUMBER_OF_MONTHS_IN_YEAR;
    }

    public static boolean isLastMonthOfYear(int monthNumber) {
        return (monthNumber + 1) % NUMBER_OF_MONTHS_IN_YEAR == 0;
    }

    /**
     * Compounds in double as (1+r)^monthNo, so r=0.01 and month 12 give about 1.1268. The result
     * is not rescaled and carries only double precision.
     */
    public static BigDecimal calculateMonthUnitPrice(int monthNo, BigDecimal monthRateReturn) {
        return BigDecimal.valueOf(Math.pow(1.0 + monthRateReturn.doubleValue(), monthNo));
    }

    /**
     * Converts an annual rate to the equivalent monthly rate: (1+0.12)^(1/12)-1 is about 0.009489,
     * and compounding that over 12 months gives back 12%.
     */
    public static BigDecimal calculateMonthEffectiveRateReturn(BigDecimal yearRateReturn) {
        return BigDecimal.valueOf(Math.pow(1.0 + yearRateReturn.doubleValue(), 1.0 / 12.0) - 1.0);
    }

    public static BigDecimal sum(BigDecimal val1, BigDecimal val2) {
        return sum(val1, val2, DEFAULT_SCALE);
    }

    public static BigDecimal sum(BigDecimal val1, BigDecimal val2, int scale) {
        return scale(val1.add(val2), scale);
    }

    public static BigDecimal subtract(BigDecimal val1, BigDecimal val2) {
        return subtract(val1, val2, DEFAULT_SCALE);
    }

    public static BigDecimal subtract(BigDecimal val1, BigDecimal val2, int scale) {
        return scale(val1.subtract(val2), scale);
    }

    public static BigDecimal multiply(BigDecimal val1, BigDecimal val2) {
        return multiply(val1, val2, DEFAULT_SCALE);
    }

    public static BigDecimal multiply(BigDecimal val1, BigDecimal val2, int scale) {
        return scale(val1.multiply(val2), scale);
    }

    public static BigDecimal divide(BigDecimal val1, BigDecimal val2) {
        return divide(val1, val2, DEFAULT_SCALE);
    }

    /**
     * Each partial sum is rounded to DEFAULT_SCALE before the division by the count. An empty
     * argument list gives a zero divisor, so BigDecimal.divide throws ArithmeticException.
     */
    public static BigDecimal average(BigDecimal... values) {
        BigDecimal result = BigDecimal.ZERO;
        for (BigDecimal value : values) {
            result = sum(result, value);
        }
        return divide(result, BigDecimal.valueOf(values.length));
    }

    /**
     * The result always has exactly `scale` decimal places, rounded half-up. A zero divisor throws
     * ArithmeticException.
     */
    public static BigDecimal divide(BigDecimal val1, BigDecimal val2, int scale) {
        return val1.divide(val2, scale, DEFAULT_ROUND_MODE);
    }

    public static BigDecimal pow(BigDecimal val, int n) {
        return pow(val, n, DEFAULT_SCALE);
    }

    /**
     * The power is computed exactly first and then rounded. A negative n makes BigDecimal.pow(int)
     * throw ArithmeticException.
     */
    public static BigDecimal pow(BigDecimal val, int n, int scale) {
        return scale(val.pow(n), scale);
    }

    public static boolean equals(BigDecimal val1, BigDecimal val2) {
        return val1.compareTo(val2) == 0;
    }

    public static boolean lessThan(BigDecimal val1, BigDecimal val2) {
        return val1.compareTo(val2) < 0;
    }

    public static boolean greaterThan(BigDecimal val1, BigDecimal val2) {
        return val1.compareTo(val2) > 0;
    }

    public static boolean greaterThanZero(BigDecimal val) {
        return val.compareTo(BigDecimal.ZERO) > 0;
    }

    public static BigDecimal scale(BigDecimal val, int scale) {
        return val.setScale(scale, DEFAULT_ROUND_MODE);
    }

    /**
     * When the two values are equal, val2 is returned.
     */
    public static BigDecimal lesser(BigDecimal val1, BigDecimal val2) {
        return lessThan(val1, val2) ? val1 : val2;
    }


}
