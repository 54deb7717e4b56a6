package pl.dormezo.hyperon.runtime.sync.event;

/**
 * Type of event for synchronization.
 *
 */
public enum EventType {
    /**
     * Two event kinds only; a switch over them needs just these two cases.
     */
    REMOVED,
    CHANGED
}
