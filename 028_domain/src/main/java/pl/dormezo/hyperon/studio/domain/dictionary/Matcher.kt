package pl.dormezo.hyperon.studio.domain.dictionary

/**
 * The matchers of the engine, each under the name that an input level carries.
 */
enum class Matcher(val matcher: String) {
    BETWEEN_IE("between/ie"),
    BETWEEN_EI("between/ei"),
    BETWEEN_II("between/ii"),
    IN("in"),
    NOT_IN("not-in"),
    CONTAINS_ALL("contains/all"),
    CONTAINS_ANY("contains/any"),
    CONTAINS_NONE("contains/none"),
    TEXT_REGEX("text/regex"),
    TEXT_LIKE("text/like");

    companion object {
        /**
         * Names of the matchers that take a range of two values.
         */
        val BETWEEN: Set<String> = setOf(BETWEEN_IE.matcher, BETWEEN_EI.matcher, BETWEEN_II.matcher)

        /**
         * Names of the matchers that take a list of values.
         */
        val CONTAINS: Set<String> = setOf(CONTAINS_ALL.matcher, CONTAINS_ANY.matcher, CONTAINS_NONE.matcher)

        /**
         * Names of the matchers that compare text.
         */
        val TEXT: Set<String> = setOf(TEXT_REGEX.matcher, TEXT_LIKE.matcher)
    }
}
