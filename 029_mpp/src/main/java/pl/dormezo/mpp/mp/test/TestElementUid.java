package pl.dormezo.mpp.mp.test;

/**
 * Identifies a test element by its type and code.
 */
public record TestElementUid(TestElementType type, String code) {
}
