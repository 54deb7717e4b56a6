/*
 * Builds a multi-line, human-readable description of a dialect for logging: its class, JDBC
 * driver, Hibernate dialect, a sample sequence query and the validation query. Column and table
 * alias maps are added when the dialect is a DefaultDialect. Each entry starts a new line, with
 * its key right-padded to 32 characters before " : ".
 */
package pl.dormezo.hyperon.runtime.sql;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.sql.dialect.DefaultDialect;

public abstract class DialectPrinter {

    /**
     * Throwing here, together with the private constructor, keeps the class from being
     * instantiated, so it is reached only through static methods.
     */
    private DialectPrinter() {
        throw new UnsupportedOperationException("util class");
    }

    public static String print(HyperonDialect dialect) {
        StringBuilder sb = new StringBuilder();
        line(sb, "dialect class name", dialect.getClass().getName());
        line(sb, "jdbc driver class", dialect.jdbcDriverClassName());
        line(sb, "hibernate dialect", dialect.hibernateDialect());
        // A placeholder sequence name shows the shape of the query without naming a real sequence.
        line(sb, "select from sequence query", dialect.selectFromSequence("[seq]"));
        line(sb, "validation query", dialect.validationQuery());
        if (dialect instanceof DefaultDialect) {
            DefaultDialect dd = (DefaultDialect) dialect;
            printNameMapping(sb, "column name replacements", dd.getColumnAliases());
            printNameMapping(sb, "table  name replacements", dd.getTableAliases());
        }
        return sb.toString();
    }

    private static void line(StringBuilder sb, String key, String value) {
        sb.append("\n ").append(StringUtils.rightPad(key, 32)).append(" : ").append(value);
    }

    private static void printNameMapping(StringBuilder sb, String title, Map<String, String> map) {
        // An empty map adds no line at all; otherwise entries are joined as "key -> value", each
        // followed by two spaces.
        if (!map.isEmpty()) {
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                buf.append(entry.getKey()).append(" -> ").append(entry.getValue()).append("  ");
            }
            line(sb, title, buf.toString());
        }
    }

}
