package pl.dormezo.hyperon.runtime.sync.event;

/**
 * Type of element to synchronize.
 *
 */
public enum ElementType {
    /**
     * Only these two kinds exist, so code switching on an element type handles exactly two cases.
     */
    PARAMETER,
    FUNCTION
}
