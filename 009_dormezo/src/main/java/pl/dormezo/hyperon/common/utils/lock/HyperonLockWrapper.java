package pl.dormezo.hyperon.common.utils.lock;

import java.util.function.Consumer;

/**
 * Class that should be used when some functions should be locked by one globala shared lock.
 * To use just provide function that will be executed under lock
 * and consumer that will throw exception which is expected.
 * <p>
 * Example:
 * <p>
 * HyperonLockWrapper.executeWithLock(() -> {
 * if (kontoDao.findOneById(konto.getId()) != null) {
 * throw new RuntimeException();
 * }
 * kontoDao.insert(konto);
 * }, (exception) -> {
 * throw new BadRequestException();
 * });
 * <p>
 */
public class HyperonLockWrapper {
    private HyperonLockWrapper() {
        throw new UnsupportedOperationException();
    }

    public static void executeWithLock(Lockable lockable, Consumer<RuntimeException> errorHandler) {
        try {
            // Every caller synchronizes on the same constant, so even unrelated actions wait for
            // each other.
            synchronized (HyperonLock.LOCK) {
                lockable.executeAction();
            }
        } catch (RuntimeException exception) {
            // The handler runs after the lock is released. If it returns normally, the exception
            // is swallowed.
            errorHandler.accept(exception);
        }
    }
}
