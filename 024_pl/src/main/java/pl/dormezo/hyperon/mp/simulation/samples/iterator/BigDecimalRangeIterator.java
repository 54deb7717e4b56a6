package pl.dormezo.hyperon.mp.simulation.samples.iterator;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.samples.RangeBasedSamples;

public class BigDecimalRangeIterator extends BaseRangeIterator<BigDecimal> {

    public BigDecimalRangeIterator(RangeBasedSamples<BigDecimal> sampler) {
        super(sampler);
    }

    @Override
    protected int compare(BigDecimal val1, BigDecimal val2) {

        // Both values are rounded half up to two decimals before they are compared.
        return val1.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(val2.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    @Override
    protected BigDecimal computeNext(BigDecimal current, BigDecimal step) {
        return sum(current == null ? samples.getMin() : current, step);
    }

    private static BigDecimal sum(BigDecimal val1, BigDecimal val2) {

        BigDecimal result = val1.add(val2);

        // Sums are rounded half up to four decimals.
        return result.setScale(4, BigDecimal.ROUND_HALF_UP);
    }
}
