package pl.dormezo.hyperon.runtime.core;

/**
 * A context that serves its values from an object model (an adapter or a bundle) rather than from
 * values set on it: subclasses override get; the values given to the constructor are read first.
 */
public class HyperonSubContext extends HyperonContext {

    public HyperonSubContext() {
    }

    public HyperonSubContext(Object... keyValues) {
        super(keyValues);
    }
}
