/*
 * Copies an inbound SearchQuery into this package's own query types, which the outbound search
 * port accepts. The companion from reads each field of the inbound query and its configuration and
 * writes it unchanged into the matching field here. The optional cell-value configuration is
 * rebuilt only when it is present.
 */
package pl.dormezo.hyperon.studio.app.search.out.port

import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchQuery
import pl.dormezo.hyperon.studio.domain.search.ContextElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixCellValueSearchMode
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixElement
import pl.dormezo.hyperon.studio.domain.search.DomainElement
import pl.dormezo.hyperon.studio.domain.search.FunctionElement

data class SearchExternalQuery(
    val profileCode: String?,
    val searchPhrase: String,
    val configuration: SearchConfiguration
) {

    /**
     * Each element set is nullable and is carried over as the same reference, so null and empty
     * sets stay distinct.
     */
    data class SearchConfiguration(
        val likeSearch: Boolean,
        val decisionTableElements: Set<DecisionTableElement>?,
        val decisionTableMatrixElements: Set<DecisionTableMatrixElement>?,
        val functionElements: Set<FunctionElement>?,
        val domainElements: Set<DomainElement>?,
        val contextElements: Set<ContextElement>?,
        val decisionTableMatrixCellValueConfiguration: DecisionTableMatrixCellValueSearchConfiguration?
    ) {

        /**
         * Pairs a parameter code with a match mode for cell-value search; both are required
         * whenever this configuration is present.
         */
        data class DecisionTableMatrixCellValueSearchConfiguration(
            val parameterCode: String,
            val mode: DecisionTableMatrixCellValueSearchMode
        )
    }

    companion object {

        /**
         * Nothing is validated or defaulted here, so a blank phrase or a null profile code reaches
         * the port as given.
         */
        fun from(searchQuery: SearchQuery): SearchExternalQuery {

            return SearchExternalQuery(
                profileCode = searchQuery.profileCode,
                searchPhrase = searchQuery.searchPhrase,
                configuration = SearchConfiguration(
                    likeSearch = searchQuery.configuration.likeSearch,
                    decisionTableElements = searchQuery.configuration.decisionTableElements,
                    decisionTableMatrixElements = searchQuery.configuration.decisionTableMatrixElements,
                    functionElements = searchQuery.configuration.functionElements,
                    domainElements = searchQuery.configuration.domainElements,
                    contextElements = searchQuery.configuration.contextElements,
                    decisionTableMatrixCellValueConfiguration = searchQuery.configuration.decisionTableMatrixCellValueConfiguration
                        ?.let {
                            // Runs only when the inbound cell-value configuration is non-null,
                            // otherwise the field stays null; it converts the inbound nested type
                            // into this class's own nested type.
                            SearchConfiguration.DecisionTableMatrixCellValueSearchConfiguration(
                                parameterCode = it.parameterCode,
                                mode = it.mode
                            )
                        }
                )
            )
        }
    }
}
