package pl.dormezo.hyperon.runtime.helper;

/**
 * Printing SQL in logs.
 */
public final class SqlUtil {

    private SqlUtil() {
    }

    /**
     * The SQL on one line: runs of white space (line breaks included) become one space.
     */
    public static String printInline(String sql) {
        return sql != null ? sql.replaceAll("\\s+", " ").trim() : null;
    }

    /**
     * The SQL on one line, cut to at most len characters.
     */
    public static String getPart(String sql, int len) {
        String inline = printInline(sql);
        if (inline == null) {
            return "";
        }
        return inline.length() > len ? inline.substring(0, len) : inline;
    }
}
