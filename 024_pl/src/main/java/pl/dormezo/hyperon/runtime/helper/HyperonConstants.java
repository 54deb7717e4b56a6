/*
 * Shared string constants for matcher codes: two between variants, in and not-in, three contains
 * variants, and regex and like text matchers.
 */
package pl.dormezo.hyperon.runtime.helper;

public interface HyperonConstants {

    String MATCHER_BETWEEN_IE = "between/ie";

    String MATCHER_BETWEEN_II = "between/ii";

    String MATCHER_IN = "in";

    String MATCHER_NOT_IN = "not-in";

    String MATCHER_CONTAINS_ALL = "contains/all";

    String MATCHER_CONTAINS_ANY = "contains/any";

    String MATCHER_CONTAINS_NONE = "contains/none";

    String MATCHER_TEXT_REGEX = "text/regex";

    String MATCHER_TEXT_LIKE = "text/like";
}
