/*
 * Holds the input to SearchPort.search: a search phrase, an optional profile code, and a nested
 * configuration that groups a like-search flag, sets of domain element kinds and an optional
 * matrix cell-value setting.
 */
package pl.dormezo.hyperon.studio.app.search.`in`.port

import pl.dormezo.hyperon.studio.domain.search.ContextElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixCellValueSearchMode
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixElement
import pl.dormezo.hyperon.studio.domain.search.DomainElement
import pl.dormezo.hyperon.studio.domain.search.FunctionElement

/**
 * searchPhrase and configuration must be given, while profileCode may be null.
 */
data class SearchQuery(
    val profileCode: String?,
    val searchPhrase: String,
    val configuration: SearchConfiguration,
) {

    /**
     * Every element set and the cell-value configuration may be null, but likeSearch must always
     * be set.
     */
    data class SearchConfiguration(
        val likeSearch: Boolean,
        val decisionTableElements: Set<DecisionTableElement>?,
        val decisionTableMatrixElements: Set<DecisionTableMatrixElement>?,
        val functionElements: Set<FunctionElement>?,
        val domainElements: Set<DomainElement>?,
        val contextElements: Set<ContextElement>?,
        val decisionTableMatrixCellValueConfiguration: DecisionTableMatrixCellValueSearchConfiguration?,
    ) {
        /**
         * Ties a matrix cell-value search to one parameter code and a mode, and both are required.
         */
        data class DecisionTableMatrixCellValueSearchConfiguration(
            val parameterCode: String,
            val mode: DecisionTableMatrixCellValueSearchMode,
        )

    }

}
