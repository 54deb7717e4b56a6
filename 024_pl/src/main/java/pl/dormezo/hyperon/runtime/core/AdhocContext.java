package pl.dormezo.hyperon.runtime.core;

/**
 * A new, empty context over a parent: values set on it hide the parent's, all other paths are read
 * from the parent, which it never changes.
 */
public class AdhocContext extends HyperonContext {

    public AdhocContext(HyperonContext parent) {
        adhoc(parent);
    }
}
