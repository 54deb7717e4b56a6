package pl.dormezo.hyperon.runtime.provider.external;

/**
 * Parses the query of a parameter with an external source. Named arguments are input level codes
 * after a colon (":age", ":policy_type"); each becomes a "?" placeholder, in order. Text in single
 * quotes is left as it is, and "::" (a PostgreSQL cast) is not an argument.
 */
public final class ExtSqlParser {

    public static final char ARG_SYMBOL = ':';

    private ExtSqlParser() {
    }

    public static ExtSql parse(String text) {
        ExtSql ext = new ExtSql(text, ARG_SYMBOL);
        StringBuilder sql = new StringBuilder(text.length());
        boolean quoted = false;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
                sql.append(c);
                i++;
            } else if (!quoted && c == ARG_SYMBOL && i + 1 < text.length() && text.charAt(i + 1) == ARG_SYMBOL) {
                sql.append("::");
                i += 2;
            } else if (!quoted && c == ARG_SYMBOL && i + 1 < text.length() && isNameStart(text.charAt(i + 1))) {
                int j = i + 1;
                while (j < text.length() && isNamePart(text.charAt(j))) {
                    j++;
                }
                ext.addArgument(text.substring(i + 1, j));
                sql.append('?');
                i = j;
            } else {
                sql.append(c);
                i++;
            }
        }
        ext.setSql(sql.toString());
        return ext;
    }

    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean isNamePart(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }
}
