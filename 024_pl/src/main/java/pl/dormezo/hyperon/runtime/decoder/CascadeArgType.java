package pl.dormezo.hyperon.runtime.decoder;

/**
 * How an argument of a cascade function call is given: as a literal text, or as a context path
 * whose value is passed.
 */
public enum CascadeArgType {
    LITERAL,
    CONTEXT
}
