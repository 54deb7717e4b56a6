/*
 * Describes an inclusive range of sample values by min, max and a step, and hands out an iterator
 * chosen by the declared type: BigDecimal, Integer or Date. Each call to iterator starts a fresh
 * walk from min. The step type string only matters for dates.
 */
package pl.dormezo.hyperon.mp.simulation.samples;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import pl.dormezo.hyperon.mp.simulation.samples.iterator.BigDecimalRangeIterator;
import pl.dormezo.hyperon.mp.simulation.samples.iterator.DateRangeIterator;
import pl.dormezo.hyperon.mp.simulation.samples.iterator.IntegerRangeIterator;

/**
 * Samples based on a range. This samples definition is to have a monotonic range definition.
 *
 */
public class RangeBasedSamples<V> implements Samples<V> {

    private V min;
    private V max;
    private BigDecimal step;
    private Class<V> type;

    private String stepType;

    public RangeBasedSamples(Class<V> type, V min, V max, BigDecimal step) {
        super();
        this.type = type;
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public RangeBasedSamples(Class<V> type, V min, V max, BigDecimal step, String stepType) {
        this(type, min, max, step);
        this.stepType = stepType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<V> iterator() {

        // Matching is by exact class equality, so any other type, including subclasses of these
        // three, ends in RangeBasedSamplesException.
        if (BigDecimal.class.equals(this.type)) {
            // Example: min 0, max 1 and step 0.5 yield 0, 0.5000 and 1.0000, with each sum kept at
            // four decimals.
            return (Iterator<V>) new BigDecimalRangeIterator((RangeBasedSamples<BigDecimal>) this);
        } else if (Integer.class.equals(this.type)) {
            return (Iterator<V>) new IntegerRangeIterator((RangeBasedSamples<Integer>) this);
        } else if (Date.class.equals(this.type)) {
            // A missing step type becomes an empty string, which the date iterator treats as a
            // step in days.
            return (Iterator<V>) new DateRangeIterator((RangeBasedSamples<Date>) this, stepType == null ? "" : stepType);
        } else {
            throw new RangeBasedSamplesException(
                    "input series cannot be used for iteration or is not correctly defined in Context");
        }
    }

    public V getMin() {
        return min;
    }

    public V getMax() {
        return max;
    }

    public BigDecimal getStep() {
        return step;
    }

    public Class<V> getType() {
        return type;
    }

    public String getStepType() {
        return stepType;
    }

}
