package pl.dormezo.hyperon.runtime.model;

/**
 * How the value of a domain attribute is given: a literal, or the code of a parameter or function
 * (possibly a cascade with selectors) whose value it is.
 */
public enum Type {
    LITERAL,
    PARAMETER,
    FUNCTION
}
