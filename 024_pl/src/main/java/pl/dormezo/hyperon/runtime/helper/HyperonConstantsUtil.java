/*
 * Holds the matcher names and value type names as string constants. The three between matchers are
 * also gathered into a read-only set by the static initializer. The getters hand out fixed arrays
 * of all matchers and all types, and the private constructor leaves only static access.
 */
package pl.dormezo.hyperon.runtime.helper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HyperonConstantsUtil {

    public static final String MATCHER_BETWEEN_IE = "between/ie";
    public static final String MATCHER_BETWEEN_EI = "between/ei";
    public static final String MATCHER_BETWEEN_II = "between/ii";
    public static final String MATCHER_IN = "in";
    public static final String MATCHER_NOT_IN = "not-in";
    public static final String MATCHER_CONTAINS_ALL = "contains/all";
    public static final String MATCHER_CONTAINS_ANY = "contains/any";
    public static final String MATCHER_CONTAINS_NONE = "contains/none";
    public static final String MATCHER_TEXT_REGEX = "text/regex";
    public static final String MATCHER_TEXT_LIKE = "text/like";

    /**
     * Matchery, ktore oczekuja na wejscie tablice (czyli wiecej niz jeden element)
     */
    public static final Set<String> BETWEEN_MATCHERS;

    static {
        Set<String> betweenMatchers = new HashSet<>();
        betweenMatchers.add(MATCHER_BETWEEN_IE);
        betweenMatchers.add(MATCHER_BETWEEN_EI);
        betweenMatchers.add(MATCHER_BETWEEN_II);
        // The wrapper makes add or remove on BETWEEN_MATCHERS throw UnsupportedOperationException,
        // so the set stays at these three names.
        BETWEEN_MATCHERS = Collections.unmodifiableSet(betweenMatchers);
    }

    /**
     * Lists all ten matcher constants, the three between names included, in fixed order.
     */
    private static final String[] MATCHERS = new String[]{
            MATCHER_BETWEEN_IE,
            MATCHER_BETWEEN_EI,
            MATCHER_BETWEEN_II,
            MATCHER_CONTAINS_ALL,
            MATCHER_CONTAINS_ANY,
            MATCHER_CONTAINS_NONE,
            MATCHER_IN,
            MATCHER_NOT_IN,
            MATCHER_TEXT_REGEX,
            MATCHER_TEXT_LIKE
    };

    private static final String[] TYPES = new String[]{
            "string",
            "integer",
            "number",
            "date",
            "boolean",
            "datetime",
            "localDate",
            "localDateTime"
    };


    /**
     * Private, so no instances are made; all members are static.
     */
    private HyperonConstantsUtil() {
    }

    /**
     * Returns the shared array itself, so anything written into it is seen by every later caller.
     */
    public static String[] getMatchers() {
        return MATCHERS;
    }

    public static String[] getTypes() {
        return TYPES;
    }
}
