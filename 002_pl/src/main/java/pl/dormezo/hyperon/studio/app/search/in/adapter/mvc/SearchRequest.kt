/*
 * Models the JSON search body and maps it onto SearchQuery. The phrase carries a not-blank
 * constraint. The nested configuration holds the like-search flag, optional sets of element types
 * and optional cell-value settings.
 */
package pl.dormezo.hyperon.studio.app.search.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchQuery
import pl.dormezo.hyperon.studio.domain.search.ContextElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixCellValueSearchMode
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixElement
import pl.dormezo.hyperon.studio.domain.search.DomainElement
import pl.dormezo.hyperon.studio.domain.search.FunctionElement

internal data class SearchRequest(@field:NotBlank val searchPhrase: String, val configuration: SearchConfiguration) {

    /**
     * Builds the query in three steps: the optional cell-value settings first, then the full query
     * configuration, then the query with the profile code and phrase.
     */
    fun toQuery(profileCode: String?) =
            configuration.decisionTableMatrixCellValueConfiguration?.let {
                SearchQuery.SearchConfiguration.DecisionTableMatrixCellValueSearchConfiguration(
                        it.parameterCode,
                        it.mode)
            }
                    .let {
                        SearchQuery.SearchConfiguration(
                                configuration.likeSearch,
                                configuration.decisionTableElements,
                                configuration.decisionTableMatrixElements,
                                configuration.functionElements,
                                configuration.domainElements,
                                configuration.contextElements,
                                it)
                    }
                    .let { SearchQuery(profileCode, searchPhrase, it) }

    /**
     * The element sets are passed through as given. A null set stays null and is not turned into
     * an empty set.
     */
    internal data class SearchConfiguration(
            val likeSearch: Boolean,
            val decisionTableElements: Set<DecisionTableElement>?,
            val decisionTableMatrixElements: Set<DecisionTableMatrixElement>?,
            val functionElements: Set<FunctionElement>?,
            val domainElements: Set<DomainElement>?,
            val contextElements: Set<ContextElement>?,
            val decisionTableMatrixCellValueConfiguration: DecisionTableMatrixCellValueSearchConfiguration?) {

        internal data class DecisionTableMatrixCellValueSearchConfiguration(val parameterCode: String,
                                                                            val mode: DecisionTableMatrixCellValueSearchMode)
    }
}
