package pl.dormezo.hyperon.studio.domain.profile.vo

/**
 * The tag a profile gives its elements by default, and where it is applied: added to new decision
 * tables or functions, and used to filter their lists.
 */
data class DefaultTag(
    val tag: String,
    val addAutomaticallyToNewDecisionTables: Boolean,
    val addAutomaticallyToNewFunctions: Boolean,
    val useToFilterDecisionTables: Boolean,
    val useToFilterFunctions: Boolean
) {
    /** The tag's name: tag under the name the use cases read. */
    val value: String
        get() = tag
}
