/*
 * A function list filter for bookmarks, readable and buildable under two sets of names over one
 * set of eight fields. The studio names go through the constructor and properties, and the stored
 * names go through the getters and companion invoke. functionBody has the same name in both forms.
 */
package pl.dormezo.hyperon.studio.app.bookmark.dto

import java.time.LocalDateTime

/**
 * The stored bookmark filter names these fields as the core does (parameterName, effDateFrom,
 * includedTypes, includedCategories for tags, includedRegistrationVersions for regions,
 * includedOperator for modifiedBy); both forms build and read the same filter.
 */
data class FunctionListFilter(
    val code: String? = null,
    val publishDateFrom: LocalDateTime? = null,
    val publishDateTo: LocalDateTime? = null,
    val functionBody: String? = null,
    val types: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val regions: List<String> = emptyList(),
    val modifiedBy: String? = null,
) {
    /**
     * These getters only forward to their fields, so each stored name always equals its studio
     * counterpart.
     */
    val parameterName: String? get() = code
    val effDateFrom: LocalDateTime? get() = publishDateFrom
    val effDateTo: LocalDateTime? get() = publishDateTo
    val includedTypes: List<String> get() = types
    val includedCategories: List<String> get() = tags
    val includedRegistrationVersions: List<String> get() = regions
    val includedOperator: String? get() = modifiedBy

    companion object {
        /**
         * Unlike the constructor, this invoke takes every argument with no defaults, and all eight
         * must be given. Each argument lands in its matching field; for example, includedTypes =
         * listOf("a") yields types == listOf("a"), while functionBody is passed straight through.
         */
        operator fun invoke(
            parameterName: String?,
            effDateFrom: LocalDateTime?,
            effDateTo: LocalDateTime?,
            functionBody: String?,
            includedTypes: List<String>,
            includedCategories: List<String>,
            includedRegistrationVersions: List<String>,
            includedOperator: String?,
        ) = FunctionListFilter(
            code = parameterName,
            publishDateFrom = effDateFrom,
            publishDateTo = effDateTo,
            functionBody = functionBody,
            types = includedTypes,
            tags = includedCategories,
            regions = includedRegistrationVersions,
            modifiedBy = includedOperator,
        )
    }
}
