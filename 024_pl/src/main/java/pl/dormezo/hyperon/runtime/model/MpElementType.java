/*
 * Lists element kinds; the helpers check whether text equals the exact, case-sensitive constant
 * name of PARAMETER or FUNCTION.
 */
package pl.dormezo.hyperon.runtime.model;

public enum MpElementType {
    PARAMETER,
    FUNCTION,
    DOMAIN_OBJECT;

    public static boolean isParameter(String text) {
        return PARAMETER.name().equals(text);
    }

    public static boolean isFunction(String text) {
        return FUNCTION.name().equals(text);
    }
}
