package pl.dormezo.hyperon.studio.app.common.validation.tableName

import kotlin.text.Regex

/**
 * The regex must match the whole name, and \w* also matches an empty string, so isNotBlank is what
 * rejects empty names. Keywords are compared in lowercase, so "Select" is rejected.
 */
internal object DatabaseRestrictedNameValidator {
    /**
     * ANSI SQL keywords that are not allowed as names.
     */
    private val ANSI_SQL_KEYWORDS: Set<String> =
        setOf(
            "as",
            "case",
            "create",
            "delete",
            "from",
            "having",
            "insert",
            "join",
            "merge",
            "null",
            "order by",
            "prepare",
            "select",
            "truncate",
            "union",
            "update",
            "where",
            "with"
        )

    /**
     * ([a-zA-Z0-9]|_) - any character a-z in upper and low case,
     * 0-9 numbers and underscore
     * * - zero or more things matched by the previous item, i.e. above characters
     */
    private val VALID_CHARS: Regex = "\\w*".toRegex()

    /**
     * A name is valid when it is not blank, is not longer than maxTableNameLength,
     * is not a reserved keyword and consists only of word characters.
     */
    fun validate(name: String, maxTableNameLength: Int): Boolean =
        name.isNotBlank() &&
                name.length <= maxTableNameLength &&
                !ANSI_SQL_KEYWORDS.contains(name.lowercase()) &&
                VALID_CHARS.matches(name)
}
