package pl.dormezo.hyperon.runtime.constants;

/**
 * Names under which the runtime puts its objects in a function's scope.
 */
public enum FunctionCode {

    /**
     * The function's logger.
     */
    LOG("log"),

    /**
     * The engine facade: reads parameters and calls functions from a function.
     */
    HYPERON("hyperon"),

    /**
     * The context of the call.
     */
    CTX("ctx");

    private final String code;

    FunctionCode(String code) {
        this.code = code;
    }

    public String code() {
        return code;
    }
}
