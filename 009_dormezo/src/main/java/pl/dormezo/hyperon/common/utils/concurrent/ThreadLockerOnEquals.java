package pl.dormezo.hyperon.common.utils.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.validation.constraints.NotNull;

/**
 * A class for synchronizing threads so that only one of them is allowed to be inside a code fragment for each given object.
 * I.e. only one thread can be inside {@code this.doSomethingOn(obj)} method if {@code obj.equals(thatOtherObj)} with
 * all the other threads currently in {@code this.doSomethingOn(thatOtherObj)}.
 * <p>
 * Uses {@link HashMap} underneath, so {@link Object#hashCode} consistent with {@link Object#equals} method is obligatory.
 */
public class ThreadLockerOnEquals {

    /**
     * Holds one Unlocker per key while any thread holds, waits on or is trying its lock. Entries
     * are removed when userCount reaches zero, so keys no longer in use do not accumulate.
     */
    private final Map<Object, Unlocker> unlockers = new HashMap<>();

    /**
     * Locks on object meaning that no other thread will be allowed to lock on objects that {@link Object#equals} the given one
     *
     * @return an instance of {@link Unlocker} you may use to unlock
     */
    public Unlocker lockOn(@NotNull Object object) {
        Unlocker unlocker = getUnlocker(object);
        // Blocks outside the synchronized getUnlocker, so a thread waiting on one key does not
        // stop others from locking different keys.
        unlocker.internalLock.lock();
        return unlocker;
    }

    /**
     * Tries to lock on object<br>
     * If no other thread locks on objects that {@link Object#equals} the given one, an instance of {@link Unlocker} you
     * may use to unlock will be returned<br>
     * Otherwise this method will return {@link Optional#empty()}<br>
     * Internal state of {@link ThreadLockerOnEquals} won't change if empty is returned
     *
     * @return {@link Optional} with instance or empty one
     */
    public Optional<Unlocker> tryLockOn(@NotNull Object object) {
        Unlocker unlocker = getUnlocker(object);
        if (unlocker.internalLock.tryLock()) {
            return Optional.of(unlocker);
        }
        else {
            // A failed attempt undoes the count increment, leaving the map as it was before the
            // call.
            returnAfterUse(unlocker);
            return Optional.empty();
        }
    }

    /**
     * Same as {@link ThreadLockerOnEquals#tryLockOn(Object)}, but with a timeout parameter
     *
     * @param time time to wait until returning empty if locked
     * @see ReentrantLock#tryLock(long, TimeUnit)
     */
    public Optional<Unlocker> tryLockOn(@NotNull Object object, long time, TimeUnit unit) throws InterruptedException {
        Unlocker unlocker = getUnlocker(object);
        boolean locked;
        try {
            locked = unlocker.internalLock.tryLock(time, unit);
        }
        catch (InterruptedException e) {
            returnAfterUse(unlocker);
            throw e;
        }
        if (locked) {
            return Optional.of(unlocker);
        }
        else {
            returnAfterUse(unlocker);
            return Optional.empty();
        }
    }

    /**
     * Synchronized together with returnAfterUse, so a count change and a map removal never
     * interleave. Otherwise two threads could end up holding different locks for equal keys.
     */
    private synchronized Unlocker getUnlocker(@NotNull Object object) {
        Objects.requireNonNull(object, "Attempt to acquire Unlocker for null object");
        // The first object passed becomes the map key. Equal objects passed later reuse its
        // Unlocker.
        Unlocker unlocker = unlockers.computeIfAbsent(object, Unlocker::new);
        // Counts waiters as well as holders. The count is raised before locking, so the entry
        // cannot be removed while this thread is still blocked.
        unlocker.userCount++;
        return unlocker;
    }

    private synchronized void returnAfterUse(@NotNull ThreadLockerOnEquals.Unlocker unlocker) {
        if (--unlocker.userCount <= 0) {
            unlockers.remove(unlocker.objectLockedOn);
        }
    }

    /**
     * A lazy-inited activator of {@link ReentrantLock}, that remembers internal information according to
     * {@link ThreadLockerOnEquals} that it uses
     */
    public class Unlocker {

        private final Object objectLockedOn;
        private final Lock internalLock = new ReentrantLock();
        /**
         * Guarded by the enclosing ThreadLockerOnEquals monitor. It is only read and changed
         * inside its synchronized methods.
         */
        private int userCount;

        private Unlocker(@NotNull Object objectLockedOn) {
            this.objectLockedOn = objectLockedOn;
        }

        /**
         * Unlocks the lock and lets others acquire it
         *
         * @see ReentrantLock#unlock()
         */
        public void unlock() {
            // If the calling thread does not hold the lock, ReentrantLock throws
            // IllegalMonitorStateException here and the count stays unchanged. A thread that
            // locked twice must unlock twice.
            internalLock.unlock();
            returnAfterUse(this);
        }
    }
}
