package pl.dormezo.hyperon.common.utils.lock;

/**
 * Enum that makes lock globally for all beans.
 * Should be used with {@link HyperonLockWrapper} only.
 */
public enum HyperonLock {
    /**
     * This single constant is the one monitor shared by every HyperonLockWrapper caller.
     */
    LOCK
}
