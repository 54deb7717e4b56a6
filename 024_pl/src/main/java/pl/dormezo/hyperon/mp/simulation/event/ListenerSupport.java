package pl.dormezo.hyperon.mp.simulation.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;

/**
 * The purpose of the class is to register listeners and provide single {@link ListenerSupport#registerListener(Object)}
 * point for all listeners.
 *
 */
public class ListenerSupport<T> {

    /**
     * Guarded by synchronizing on this list itself, not on the ListenerSupport instance.
     */
    private final List<T> listeners = new ArrayList<>();

    public void registerListener(T listener) {
        synchronized (listeners) {
            // Duplicates by equals are ignored; registration order is kept.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void registerListeners(Collection<T> listeners) {
        if (CollectionUtils.isNotEmpty(listeners)) {
            // Holding the lock across the loop registers the batch atomically; the nested lock in
            // registerListener re-enters the same monitor.
            synchronized (this.listeners) {
                for (T handler : listeners) {
                    registerListener(handler);
                }
            }
        }
    }

    public void unRegisterListener(T listener) {
        // Null is ignored here.
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Removes only the first element equal to the listener.
            listeners.remove(listener);
        }
    }

    /**
     * @return Returns a safe (defensive copy) list of registered listeners. Returns empty list if no handlers
     * registered.
     */
    public List<T> getListeners() {
        synchronized (listeners) {
            if (IterableUtils.isEmpty(listeners)) {
                return Collections.emptyList();
            }
            // A snapshot lets callers iterate without the lock while others register or
            // unregister.
            return new ArrayList<>(listeners);
        }
    }
}
