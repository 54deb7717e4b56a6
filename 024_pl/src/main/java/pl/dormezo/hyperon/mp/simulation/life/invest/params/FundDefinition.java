/*
 * Holds one fund's code, type, split and name, plus a map from the month a yearly rate of return
 * starts to that rate. Rates are added under a month key and read back either by exact key or as
 * the numerically sorted list of start months. A caller can walk those months in order and fetch
 * each month's rate.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fund definition model, containing its code, type, split percent and rate of return.
 */
public class FundDefinition {

    private String code;
    private String type;
    private BigDecimal split;

    private String name;

    /**
     * Map of rate of returns mapped with month at that rate starts.
     */
    private Map<String, BigDecimal> yearRateReturns;

    /**
     * The rate map starts empty here, and every other constructor chains to this one, so the map
     * is never null.
     */
    public FundDefinition(String code, String type, BigDecimal split) {
        this.code = code;
        this.type = type;
        this.split = split;

        this.yearRateReturns = new HashMap<>();
    }

    public FundDefinition(String code, String type, BigDecimal split, String name) {
        this(code, type, split);
        this.name = name;
    }

    /**
     * The code defaults to an empty string and the split to zero; the no-argument constructor
     * below also sets the type to "FUND".
     */
    public FundDefinition(String type) {
        this("", type, BigDecimal.ZERO);
    }

    public FundDefinition() {
        this("", "FUND", BigDecimal.ZERO);
    }

    /**
     * A second call with the same month replaces the earlier rate; the month must parse as an
     * integer, or getMonthsWhenRateChange will throw NumberFormatException.
     */
    public void addYearRateReturn(String monthFrom, BigDecimal value) {
        yearRateReturns.put(monthFrom, value);
    }

    /**
     * @return sorted array of months when rate of return changed.
     */
    public String[] getMonthsWhenRateChange() {
        List<String> months = new ArrayList<>(yearRateReturns.keySet());

        // Keys are compared as integers, not strings: keys "12", "3" and "24" sort as 3, 12, 24
        // rather than as 12, 24, 3.
        months.sort((o1, o2) -> {
            Integer first = Integer.valueOf(o1);
            Integer second = Integer.valueOf(o2);

            return first.compareTo(second);
        });

        return months.toArray(new String[0]);
    }

    /**
     * This is an exact-key lookup, so it returns null for any month that was not added, even one
     * lying between two change months.
     */
    public BigDecimal getYearRateReturnFromMonth(String month) {
        return yearRateReturns.get(month);
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public BigDecimal getSplit() {
        return split;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSplit(BigDecimal split) {
        this.split = split;
    }

    public void setName(String name) {
        this.name = name;
    }
}
