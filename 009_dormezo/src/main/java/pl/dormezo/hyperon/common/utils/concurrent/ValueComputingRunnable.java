package pl.dormezo.hyperon.common.utils.concurrent;

import java.util.function.Supplier;

/**
 * An implementation of {@link Runnable}, that computes a value according to {@link Supplier}<br>
 * You may get the value using {@link ValueComputingRunnable#getResult()} after computing is done.
 *
 * @param <R> type of result
 */
public class ValueComputingRunnable<R> implements Runnable {

    private R result;
    private Supplier<R> computation;

    public ValueComputingRunnable(Supplier<R> computation) {
        this.computation = computation;
    }

    @Override
    public final void run() {
        // The result is a plain field. Another thread sees it only after a happens-before edge
        // such as Thread.join. It stays null until run completes.
        result = computation.get();
    }

    public R getResult() {
        return result;
    }
}
