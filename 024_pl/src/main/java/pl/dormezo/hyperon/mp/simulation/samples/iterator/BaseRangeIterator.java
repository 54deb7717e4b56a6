/*
 * Walks a range from min towards an inclusive max, leaving subclasses to define the step and the
 * comparison. A null current value marks the start: the first next returns min, and every later
 * call adds the step once more.
 */
package pl.dormezo.hyperon.mp.simulation.samples.iterator;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

import pl.dormezo.hyperon.mp.simulation.samples.RangeBasedSamples;

abstract class BaseRangeIterator<V> implements Iterator<V> {

    protected RangeBasedSamples<V> samples;
    protected V current;

    BaseRangeIterator(RangeBasedSamples<V> sampler) {
        this.samples = sampler;
    }

    @Override
    public void remove() {
        // does nothing
    }

    @Override
    public V next() {

        if (Objects.isNull(current)) {
            current = samples.getMin();
            return current;
        } else {
            if (hasNext()) {
                current = computeNext(current, samples.getStep());

                return current;
            } else {
                throw new NoSuchElementException();
            }
        }
    }

    protected abstract V computeNext(V current, BigDecimal step);

    @Override
    public boolean hasNext() {
        if (Objects.isNull(current)) {
            return compare(samples.getMin(), samples.getMax()) < 1;
        }
        // The candidate is computed here and computed again in next, so computeNext must give the
        // same result for the same input.
        return compare(computeNext(current, samples.getStep()), samples.getMax()) < 1;
    }

    protected abstract int compare(V val1, V val2);
}
