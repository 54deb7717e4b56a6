package pl.dormezo.hyperon.common.utils.lock;

/**
 * Functional interface to be used with {@link HyperonLockWrapper}
 */
@FunctionalInterface
public interface Lockable {
    /**
     * Runs while holding HyperonLock.LOCK. Runtime exceptions go to the caller's error handler.
     */
    void executeAction();
}
