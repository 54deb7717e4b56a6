package pl.dormezo.mpp.mp.test;

/**
 * What a test element evaluates: a parameter, a function or a domain attribute.
 */
public enum TestElementType {
    PARAMETER("parameter"),
    FUNCTION("function"),
    ATTRIBUTE("attribute");

    private final String code;

    TestElementType(String code) {
        this.code = code;
    }

    /** The written form ("parameter", "function", "attribute"). */
    public String getCode() {
        return code;
    }

    /**
     * The type of the written form (case is ignored), or null for any other text.
     */
    public static TestElementType fromCode(String code) {
        for (TestElementType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }
}
