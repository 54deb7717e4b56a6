/*
 * Identifies a domain attribute by the path of its object and its code, with value equality: two
 * keys with the same path and code count as one.
 */
package pl.dormezo.hyperon.runtime.profiler.attribute;

import java.util.Objects;

/**
 * A domain attribute in the profiler's statistics: the path of its object and its code.
 */
public class AttributeKey {

    private final String path;

    private final String code;

    /**
     * Both parts are null; such keys equal each other and print as "null#null".
     */
    public AttributeKey() {
        this(null, null);
    }

    public AttributeKey(String path, String code) {
        this.path = path;
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttributeKey)) {
            return false;
        }
        AttributeKey k = (AttributeKey) o;
        // Null-safe on both parts, consistent with hashCode.
        return Objects.equals(path, k.path) && Objects.equals(code, k.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, code);
    }

    @Override
    public String toString() {
        return path + "#" + code;
    }
}
