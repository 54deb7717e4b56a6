/*
 * Holds a query text, the character that marks arguments in it, the argument names in the order
 * they were added, and a separate sql string that stays null until setSql is called.
 */
package pl.dormezo.hyperon.runtime.provider.external;

import java.util.LinkedList;
import java.util.List;

public class ExtSql {

    private final String text;
    private final char argSymbol;
    private String sql;
    private final List<String> args = new LinkedList<>();


    public ExtSql(String text, char argSymbol) {
        this.text = text;
        this.argSymbol = argSymbol;
    }

    public void addArgument(String argName) {
        this.args.add(argName);
    }

    /**
     * The index follows insertion order from addArgument.
     */
    public String getArg(int ix) {
        return this.args.get(ix);
    }

    public String getText() {
        return text;
    }

    public char getArgSymbol() {
        return argSymbol;
    }

    public String getSql() {
        return sql;
    }

    public List<String> getArgs() {
        return args;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
