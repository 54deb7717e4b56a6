/*
 * Checks a table name and throws HyperonPersistenceMappingException at the first rule it breaks.
 * The rules are: the name is blank, it is longer than 128 characters, it equals a listed keyword
 * ignoring case, or it holds a character outside ASCII letters, digits and underscore. The allowed
 * characters are built once into a static set when the class loads.
 */
package pl.dormezo.hyperon.persistence.validation;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceMappingException;

/**
 * Validator tablenames.
 */
public abstract class TablenameValidator {

    /**
     * Matched against the whole lower-cased name, so 'Select' is rejected while 'selected' passes.
     */
    private static final Set<String> ANSI_SQL_KEYWORDS = new HashSet<>(Arrays.asList(
            "as", "case", "create", "delete", "from", "having", "insert", "join", "merge",
            "null", "order by", "prepare", "select", "truncate", "union", "update", "where",
            "with"
    ));

    /**
     * Max tablename length
     */
    private static final int ANSI_SQL_MAX_TABLENAME_LEN = 128;

    private static final Set<Character> VALID_TABLENAME_CHARS = createLegalCharacters();

    /**
     * Validate tablename. Throw exception if invalid name detected
     */
    public static void validateTableName(String table) {
        // isBlank covers null, empty and whitespace-only names, so the later checks never see
        // null.
        if (StringUtils.isBlank(table)) {
            throw new HyperonPersistenceMappingException("Table name is blank");
        }
        if (table.length() > ANSI_SQL_MAX_TABLENAME_LEN) {
            throw new HyperonPersistenceMappingException(
                    String.format(
                            "Table name too long [%s]. Max length: %d",
                            table,
                            ANSI_SQL_MAX_TABLENAME_LEN
                    )
            );
        }
        // This runs before the character check, so 'SELECT' gets the keyword message rather than a
        // character error.
        if (ANSI_SQL_KEYWORDS.contains(table.toLowerCase())) {
            throw new HyperonPersistenceMappingException(
                    String.format("Table name is a reserved keyword: [%s]", table)
            );
        }
        if (containsIllegalChar(table)) {
            throw new HyperonPersistenceMappingException("Table name contains forbidden character: [" + table + "]");
        }
    }

    /**
     * range excludes its upper bound, hence the + 1 on each. The set ends with 63 characters: 26
     * lower-case letters, 26 upper-case letters, 10 digits and the underscore.
     */
    private static Set<Character> createLegalCharacters() {
        Set<Character> set = new TreeSet<>();
        //特殊允许的字符
        //1 特殊字符 '_'的下滑线允许
        set.add('_');

        //2 任意小写字母
        IntStream.range('a', 'z' + 1).forEach(c -> set.add((char) c));

        //3 任意大写字母
        IntStream.range('A', 'Z' + 1).forEach(c -> set.add((char) c));

        //4 任意数字
        IntStream.range('0', '9' + 1).forEach(c -> set.add((char) c));

        return set;
    }

    private static boolean isIllegalChar(char c) {
        return !VALID_TABLENAME_CHARS.contains(c);
    }

    /**
     * Stops at the first character not in the set. For 'my-table', the '-' at index 2 returns
     * true.
     */
    private static boolean containsIllegalChar(String table) {
        for (int i = 0; i < table.length(); i++) {
            char c = table.charAt(i);
            if (isIllegalChar(c)) {
                return true;
            }
        }
        return false;
    }
}
