package pl.dormezo.hyperon.mp.simulation.samples.iterator;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.samples.RangeBasedSamples;

public class BigDecimalRangeIterator extends BaseRangeIterator<BigDecimal> {

    public BigDecimalRangeIterator(RangeBasedSamples<BigDecimal> sampler) {
        super(sampler);
    }

    @Override
    protected int compare(BigDecimal val1, BigDecimal val2) {

        // setScale(2) has no rounding mode, so a value with a nonzero third decimal, such as
        // 0.125, throws ArithmeticException.
        return val1.setScale(2).compareTo(val2.setScale(2));
    }

    @Override
    protected BigDecimal computeNext(BigDecimal current, BigDecimal step) {
        return sum(current == null ? samples.getMin() : current, step);
    }

    private static BigDecimal sum(BigDecimal val1, BigDecimal val2) {

        BigDecimal result = val1.add(val2);

        // Sums are rounded half up to four decimals; steps with more than two significant decimals
        // then fail in compare.
        return result.setScale(4, BigDecimal.ROUND_HALF_UP);
    }
}
