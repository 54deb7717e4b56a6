package pl.dormezo.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.validation.constraints.NotNull;

/**
 * Can be used to lock threads, which use equal objects in concurrent processing.
 * This class ensures that only one thread at a time holds the lock on objects equal
 * to a given object. Threads locking on objects that are not equal do not block each other.
 */
public class ThreadLockerOnEquals {
    /**
     * Keys match by equals and hashCode. An entry stays only while some thread holds or waits for
     * its lock, and the map is touched only inside synchronized methods.
     */
    private final Map<Object, Unlocker> unlockers = new HashMap<>();

    /**
     * Locks current thread effectively if no other thread has locked on object equal to {@code object}
     * parameter. If another thread has locked on {@code object}, current thread is blocked until
     * the lock is released.
     *
     * @param object the object, which should be locked
     * @return an {@link Unlocker} object, which can be used to unlock the object, when the object
     * is not used by this thread anymore so new threads can lock on this instance of {@code object} parameter.
     */
    public Unlocker lockOn(@NotNull Object object) {
        // The count is raised under the monitor before waiting, so the entry cannot be removed
        // while this thread waits. Locking outside the monitor keeps waiters from blocking callers
        // on unequal objects.
        Unlocker unlocker = getUnlocker(object);
        unlocker.internalLock.lock();
        return unlocker;
    }

    /**
     * Tries to lock current thread if no other thread has locked on object equal to {@code object}
     * parameter. If another thread has locked on {@code object}, current thread is <b>not</b> blocked.
     *
     * @param object the object, which should be locked if no another thread has locked on it
     * @return an {@link Unlocker} object, which can be used to unlock the object, when the object
     * is not used by this thread anymore so new threads can lock on this instance of {@code object} parameter.
     * Returns {@link Optional#empty()} if another thread has locked on {@code object}.
     */
    public Optional<Unlocker> tryLockOn(@NotNull Object object) {
        Unlocker unlocker = getUnlocker(object);
        if (unlocker.internalLock.tryLock()) {
            return Optional.of(unlocker);
        }
        // A failed attempt must give back its count, or the entry would stay in the map for good.
        returnAfterUse(unlocker);
        return Optional.empty();
    }

    /**
     * Tries to lock current thread if no other thread has locked on object equal to {@code object}
     * parameter. If another thread has locked on {@code object}, current thread <b>can wait</b>
     * for other thread up to the given time, as it is in
     * {@link java.util.concurrent.locks.Lock#tryLock(long, TimeUnit) tryLock(long, TimeUnit) method of Lock object}
     *
     * @param object the object, which should be locked if no another thread has locked on it
     * @param unit   time unit
     * @param time   the time to wait for lock
     * @return an {@link Unlocker} object, which can be used to unlock the object, when the object
     * is not used by this thread anymore so new threads can lock on this instance of {@code object} parameter.
     * Returns {@link Optional#empty()} if attempt to lock timed out.
     * @throws InterruptedException if the current thread is interrupted while waiting for a lock
     */
    public Optional<Unlocker> tryLockOn(@NotNull Object object, long time, TimeUnit unit) throws InterruptedException {
        Unlocker unlocker = getUnlocker(object);
        boolean locked;
        try {
            locked = unlocker.internalLock.tryLock(time, unit);
        } catch (InterruptedException e) {
            returnAfterUse(unlocker);
            throw e;
        }
        if (locked) {
            return Optional.of(unlocker);
        }
        returnAfterUse(unlocker);
        return Optional.empty();
    }

    private synchronized Unlocker getUnlocker(@NotNull Object object) {
        Objects.requireNonNull(object, "Attempt to acquire Unlocker for null object");
        Unlocker unlocker = unlockers.computeIfAbsent(object, key -> new Unlocker(key));
        // userCount counts holders plus waiters. A reentrant lockOn by the same thread raises it
        // again, so each call needs its own unlock.
        ++unlocker.userCount;
        return unlocker;
    }

    private synchronized void returnAfterUse(@NotNull Unlocker unlocker) {
        // At zero nobody holds or waits, so the next caller gets a fresh Unlocker. The stored key
        // is the first object passed, and equal objects share it.
        if (--unlocker.userCount <= 0) {
            unlockers.remove(unlocker.objectLockedOn);
        }
    }

    /**
     * Can be used to unlock the object, when the object
     * is not needed by this thread anymore so new threads
     * can lock on this instance of {@code object} parameter.
     */
    public class Unlocker {
        private final Object objectLockedOn;
        private final Lock internalLock = new ReentrantLock();
        private int userCount;

        private Unlocker(@NotNull Object objectLockedOn) {
            this.objectLockedOn = objectLockedOn;
        }

        public void unlock() {
            // Unlocking must come before giving back the count. Otherwise the entry could be
            // removed while still locked, and a new caller would get a different lock and run
            // alongside this thread. If this thread does not hold the lock, unlock throws and the
            // count stays unchanged.
            internalLock.unlock();
            returnAfterUse(this);
        }
    }

}
