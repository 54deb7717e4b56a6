package pl.dormezo.hyperon.mp.simulation.samples.iterator;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.samples.RangeBasedSamples;

public class IntegerRangeIterator extends BaseRangeIterator<Integer> {

    public IntegerRangeIterator(RangeBasedSamples<Integer> sampler) {
        super(sampler);
    }

    @Override
    protected Integer computeNext(Integer v1, BigDecimal val2) {

        // Unlike the other iterators, null yields min itself rather than min plus step. The step
        // is truncated (2.9 adds 2, while a nonzero step below one still moves by one), and the int sum wraps on overflow.
        Integer result = v1 == null ? samples.getMin() : Integer.valueOf(v1 + (val2.intValue() != 0 ? val2.intValue() : val2.signum()));

        return result;
    }

    @Override
    protected int compare(Integer val1, Integer val2) {

        return val1.compareTo(val2);
    }
}
