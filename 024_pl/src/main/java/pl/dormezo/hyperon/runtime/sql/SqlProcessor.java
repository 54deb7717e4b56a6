/*
 * Binds a dialect to an optional schema and rewrites SQL templates by replacing marked
 * identifiers. $name becomes a dialect column name, @name becomes a dialect table name (prefixed
 * with the schema when one is set), and #name becomes a dialect hint. Each marker gets its own
 * pass over the string, in that order, through replaceTokens and a Replacer. The ResultSet readers
 * map column names through the dialect in the same way.
 */
package pl.dormezo.hyperon.runtime.sql;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;

/**
 * Combines a dialect with a database schema name to provide SQL generation.
 */
public class SqlProcessor {

    /**
     * Database schema name.
     */
    private final String schema;

    private final HyperonDialect dialect;

    public SqlProcessor(HyperonDialect dialect) {
        this(dialect, null);
    }

    public SqlProcessor(HyperonDialect dialect, String schema) {
        this.schema = schema;
        this.dialect = dialect;
    }

    public int getInt(ResultSet rs, String column) throws SQLException {
        return rs.getInt(column(column));
    }

    public String getString(ResultSet rs, String column) throws SQLException {
        return rs.getString(column(column));
    }

    public boolean getBoolean(ResultSet rs, String column) throws SQLException {
        return rs.getBoolean(column(column));
    }

    public Date getDate(ResultSet rs, String column) throws SQLException {
        return rs.getDate(column(column));
    }

    /**
     * Return table name adjusted to current dialect.
     */
    public String table(String table) {
        return dialect.table(table);
    }

    /**
     * Return column name adjusted to current dialect.
     */
    public String column(String column) {
        return dialect.column(column);
    }

    public String parse(String sql) {
        // Later passes scan the output of earlier ones, so a mapped column name containing @ or #
        // would be taken as a token. Example: "SELECT $id FROM @t" with schema "s" gives "SELECT
        // column(id) FROM s.table(t)".
        String result = replaceTokens(sql, '$', new ColumnReplacer());
        result = replaceTokens(result, '@', new TableReplacer(schema));
        // The hint pass is skipped when no # remains after the first two passes.
        if(isThereAnyHintForQuery(result)) {
            result = replaceTokens(result, '#', new HintReplacer());
        }
        return result;
    }

    private boolean isThereAnyHintForQuery(String result) {
        return result.indexOf('#') > -1;
    }

    private class ColumnReplacer implements Replacer {
        @Override
        public String replace(String token) {
            return column(token);
        }
    }

    private class TableReplacer implements Replacer {
        private String schema;

        TableReplacer(String schema) {
            this.schema = schema;
        }

        @Override
        public String replace(String token) {
            // A null or empty schema leaves the table name unqualified; schema "app" and token "t"
            // give "app." followed by table(t).
            return StringUtils.isNotEmpty(schema) ? schema + "." + table(token) : table(token);
        }
    }

    private class HintReplacer implements Replacer {
        @Override
        public String replace(String token) {
            return dialect.hint(token);
        }
    }

    /**
     * Copies the text between markers and, for each marker, takes the following run of letters,
     * digits and underscores as the token. The replacer's output takes the place of the marker and
     * its token. A marker followed by a non-identifier character, or standing at the end of the
     * string, yields an empty token, which is still passed to the replacer. Example: "a $x_1, b"
     * with '$' gives the token "x_1", ending at the comma.
     */
    String replaceTokens(String str, char c, Replacer replacer) {
        // The extra 16 characters of capacity allow for names growing on replacement; the builder
        // still grows as needed.
        StringBuilder sb = new StringBuilder(str.length() + 16);
        int i = 0;
        while (i < str.length()) {
            int last = i;
            int begin = str.indexOf(c, i);
            if (begin < 0) {
                sb.append(str.substring(last));
                break;
            }
            sb.append(str.substring(last, begin));
            int end = findFirstNonIdentifier(str, begin + 1);
            String token = str.substring(begin + 1, end);
            sb.append(replacer.replace(token));

            // end is always past begin, so each pass over the loop moves forward and the loop
            // ends.
            i = end;
        }
        return sb.toString();
    }

    private int findFirstNonIdentifier(String str, int ix) {
        for (int i = ix; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Character.isLetterOrDigit also accepts non-ASCII letters and digits, so those stay
            // part of the token.
            if (Character.isLetterOrDigit(ch) || ch == '_') {
                continue;
            }
            return i;
        }
        // With no terminating character, the token runs to the end of the string.
        return str.length();
    }


    public interface Replacer {

        /**
         * Replace token.
         *
         * @return output string for replaced sequence; empty string to remove token
         */
        String replace(String token);
    }
}
