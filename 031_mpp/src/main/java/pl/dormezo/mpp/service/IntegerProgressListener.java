package pl.dormezo.mpp.service;

/**
 * Told how far a long task has got: current steps done out of overall.
 */
@FunctionalInterface
public interface IntegerProgressListener {

    void nextStep(int current, int overall);

    /**
     * Counts the steps of a task and passes each one on to a listener. An overall below zero means
     * the number of steps is not known in advance.
     */
    class ProgressNotifier {

        private final IntegerProgressListener listener;
        private final int overall;
        private int current;

        public ProgressNotifier(IntegerProgressListener listener, int overall) {
            this.listener = listener;
            this.overall = overall;
        }

        public void increment() {
            increment(1);
        }

        public void increment(int steps) {
            current += steps;
            listener.nextStep(current, overall);
        }

        public int getCurrent() {
            return current;
        }

        public int getOverall() {
            return overall;
        }
    }
}
