package pl.dormezo.hyperon.studio.domain.dictionary

/**
 * The simple types of the engine, each under the name that decision table levels and context
 * attributes carry.
 */
enum class Type(val type: String) {
    STRING("string"),
    INTEGER("integer"),
    NUMBER("number"),
    DATE("date"),
    BOOLEAN("boolean"),
    DATETIME("datetime"),
    LOCAL_DATE("localDate"),
    LOCAL_DATETIME("localDateTime");

    companion object {
        /**
         * Every type name, in declaration order.
         */
        val ALL: List<String> = values().map { it.type }

        /**
         * The matchers that each type name accepts: the text matchers for strings only, the range
         * matchers for ordered types only, the set matchers for every type.
         */
        val MATCHERS: Map<String, Set<String>> = values().associate { type ->
            type.type to Matcher.values()
                .filter { matcher ->
                    when {
                        Matcher.TEXT.contains(matcher.matcher) -> type == STRING
                        Matcher.BETWEEN.contains(matcher.matcher) -> type != STRING && type != BOOLEAN
                        else -> true
                    }
                }
                .map { it.matcher }
                .toSet()
        }

        /**
         * Exact, case-sensitive match on the type name.
         */
        fun isSimpleType(type: String): Boolean = ALL.contains(type)
    }
}
