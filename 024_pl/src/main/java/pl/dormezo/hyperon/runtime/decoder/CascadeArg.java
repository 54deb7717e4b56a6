/*
 * Pairs one cascade call argument's kind with its raw text; toString shows them as kind:text, e.g.
 * LITERAL:abc.
 */
package pl.dormezo.hyperon.runtime.decoder;

public class CascadeArg {

    private final CascadeArgType type;

    private final String value;

    public CascadeArg(CascadeArgType type, String value) {
        this.type = type;
        this.value = value;
    }

    public CascadeArgType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
