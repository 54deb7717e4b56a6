package pl.dormezo.concurrent;

import java.util.function.Supplier;

/**
 * Class that can be used as a {@link Runnable} param to execute a computation and store
 * its result in a field. To get the result, you should use {@link #getResult()} method.
 *
 * @param <R> type of the result for the computation
 */
public class ValueComputingRunnable<R> implements Runnable {
    private R result;
    private Supplier<R> computation;

    /**
     * Creates a {@link Runnable} object that performs an argument computation
     *
     * @param computation computation to be executed
     */
    public ValueComputingRunnable(Supplier<R> computation) {
        this.computation = computation;
    }

    @Override
    public final void run() {
        // The field is written without synchronization, so another thread is guaranteed to see it
        // only after a happens-before edge such as Thread.join or Future.get.
        result = computation.get();
    }

    /**
     * @return the result for the computation previously executed
     */
    public R getResult() {
        // Returns null if run has not completed.
        return result;
    }
}
