/*
 * Lists the scripting languages a function may use, each with a lower-case code that is used for
 * text lookup and toString.
 */
package pl.dormezo.hyperon.runtime.function;

public enum FunctionType {

    RHINO,
    GROOVY,
    PYTHON;

    private final String code;

    FunctionType() {
        this.code = name().toLowerCase();
    }

    public String code() {
        return code;
    }

    public boolean isEqualTo(String code) {
        return this.code.equalsIgnoreCase(code);
    }

    @Override
    public String toString() {
        return code();
    }

    /**
     * Matches case-insensitively, so "Groovy" yields GROOVY; unknown or null text throws
     * IllegalArgumentException.
     */
    public static FunctionType of(String type) {
        for (FunctionType funType : FunctionType.values()) {
            if (funType.toString().equalsIgnoreCase(type)) {
                return funType;
            }
        }

        throw new IllegalArgumentException("Illegal argument for FunctionType: " + type);
    }
}
