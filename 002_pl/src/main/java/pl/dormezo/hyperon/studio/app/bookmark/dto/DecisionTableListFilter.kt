/*
 * A decision-table list filter for bookmarks whose fields can be set and read under two sets of
 * names. The constructor and properties use the studio names, and the getters and companion invoke
 * use the stored names. Both sets map onto the same seven fields, so a filter built one way reads
 * back the other way unchanged.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

import java.time.LocalDateTime

/**
 * The stored bookmark filter names these fields as the core does (parameterName, effDateFrom,
 * includedLevels, includedCategories for tags, includedRegistrationVersions for regions,
 * includedOperator for modifiedBy); both forms build and read the same filter.
 */
data class DecisionTableListFilter(
    val code: String? = null,
    val publishDateFrom: LocalDateTime? = null,
    val publishDateTo: LocalDateTime? = null,
    val levels: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val regions: List<String> = emptyList(),
    val modifiedBy: String? = null,
) {
    /**
     * Each getter below only forwards to its field and keeps no state of its own, so the two names
     * can never disagree.
     */
    val parameterName: String? get() = code
    val effDateFrom: LocalDateTime? get() = publishDateFrom
    val effDateTo: LocalDateTime? get() = publishDateTo
    val includedLevels: List<String> get() = levels
    val includedCategories: List<String> get() = tags
    val includedRegistrationVersions: List<String> get() = regions
    val includedOperator: String? get() = modifiedBy

    companion object {
        /**
         * This invoke has no defaults, so all seven arguments must be passed, with empty lists
         * standing in for "none". A call that uses any stored name resolves here, because the
         * constructor has no such parameters. For example, includedCategories = listOf("x") gives
         * tags == listOf("x").
         */
        operator fun invoke(
            parameterName: String?,
            effDateFrom: LocalDateTime?,
            effDateTo: LocalDateTime?,
            includedLevels: List<String>,
            includedCategories: List<String>,
            includedRegistrationVersions: List<String>,
            includedOperator: String?,
        ) = DecisionTableListFilter(
            code = parameterName,
            publishDateFrom = effDateFrom,
            publishDateTo = effDateTo,
            levels = includedLevels,
            tags = includedCategories,
            regions = includedRegistrationVersions,
            modifiedBy = includedOperator,
        )
    }
}
