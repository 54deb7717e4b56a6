package org.tordetra.engine.core.function;

/**
 * A function known to the engine: its name and the type of its implementation (groovy, rhino,
 * python, java, prop...), which selects the invoker that runs it.
 */
public class Function {

    private final String name;

    private final String type;

    public Function(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The function's formal arguments as declared (comma separated), or null.
     */
    public String getArgs() {
        return null;
    }

    /**
     * A digest of the implementation, to tell versions apart; null where the function has none.
     */
    public String getDigest() {
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + name + ", " + type + ']';
    }
}
