/*
 * Turns a SearchExternalQuery into a GlobalSearchConfiguration for the global search library.
 * createSearchConfiguration seeds the configuration with the search phrase and like-search flag,
 * then each category helper maps its set of studio elements through GlobalSearchElementMapping and
 * registers them under one GlobalSearchCategory. Only the decision-table matrix path also attaches
 * additional config: the cell-value search mode and parameter code from the query, plus the work
 * session id from WorkSessionServiceWrapper when a session is active. Every helper mutates the
 * single configuration passed down, which is returned after all categories are added.
 */
package pl.dormezo.hyperon.studio.adapter.search

import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalQuery
import pl.dormezo.hyperon.studio.domain.search.ContextElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixElement
import pl.dormezo.hyperon.studio.domain.search.DomainElement
import pl.dormezo.hyperon.studio.domain.search.FunctionElement
import pl.dormezo.hyperon.studio.domain.search.OblevikSystemElement
import pl.dormezo.mpp.mp.search.global.configuration.CategoryConfiguration
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchCategory
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchConfiguration
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement

class GlobalSearchConfigurationFactory(private val workSessionServiceWrapper: WorkSessionServiceWrapper) {
    fun createSearchConfiguration(query: SearchExternalQuery): GlobalSearchConfiguration {
        val queryConfiguration = query.configuration

        val configuration = GlobalSearchConfiguration(query.searchPhrase)
        configuration.isLikeSearch = queryConfiguration.likeSearch

        addDecisionTableElements(configuration, queryConfiguration.decisionTableElements)
        // Unlike the other categories this helper takes the whole query configuration, because a
        // matrix cell-value search also needs decisionTableMatrixCellValueConfiguration.
        addDecisionTableMatrixElements(configuration, queryConfiguration)

        addDomainElements(configuration, queryConfiguration.domainElements)
        addFunctionElements(configuration, queryConfiguration.functionElements)
        addContextElements(configuration, queryConfiguration.contextElements)

        return configuration
    }

    private fun addDecisionTableElements(configuration: GlobalSearchConfiguration, elements: Set<DecisionTableElement>?) {
        addElementsToConfiguration(configuration, elements, GlobalSearchCategory.PARAMETER)
    }

    private fun addDecisionTableMatrixElements(configuration: GlobalSearchConfiguration, searchConfiguration: SearchExternalQuery.SearchConfiguration) {
        // A null matrix element set skips both the elements and all additional config; an empty
        // set reaches addSearchElements as an empty list and adds no extra config.
        searchConfiguration.decisionTableMatrixElements?.let { decisionTableMatrixElements ->
            addElementsToConfiguration(
                configuration,
                decisionTableMatrixElements,
                GlobalSearchCategory.PARAMETER_MATRIX
            )
            // Extra config is attached only when the cell value itself is among the searched
            // matrix elements.
            if (decisionTableMatrixElements.contains(DecisionTableMatrixElement.DECISION_TABLE_MATRIX_CELL_VALUE)) {
                addParameterMatrixCellValueAdditionalConfig(
                    configuration,
                    searchConfiguration.decisionTableMatrixCellValueConfiguration
                )
                // The work session id is added even when the cell-value configuration is null,
                // since this call does not depend on it.
                addParameterMatrixCellValueWorkSessionId(configuration)
            }
        }
    }

    private fun addDomainElements(configuration: GlobalSearchConfiguration, elements: Set<DomainElement>?) {
        addElementsToConfiguration(configuration, elements, GlobalSearchCategory.DOMAIN)
    }

    private fun addFunctionElements(configuration: GlobalSearchConfiguration, elements: Set<FunctionElement>?) {
        addElementsToConfiguration(configuration, elements, GlobalSearchCategory.FUNCTION)
    }

    private fun addContextElements(configuration: GlobalSearchConfiguration, elements: Set<ContextElement>?) {
        addElementsToConfiguration(configuration, elements, GlobalSearchCategory.CONTEXT)
    }

    private fun addParameterMatrixCellValueAdditionalConfig(configuration: GlobalSearchConfiguration, decisionTableMatrixCellValueConfiguration: SearchExternalQuery.SearchConfiguration.DecisionTableMatrixCellValueSearchConfiguration?) {
        // A null cell-value configuration adds nothing; otherwise both keys go under
        // PARAMETER_MATRIX and PARAMETER_MATRIX_CELL_VALUE, and the mode is matched by enum name,
        // throwing IllegalArgumentException if the library has no same-named mode.
        decisionTableMatrixCellValueConfiguration?.let {
            configuration.addAdditionalConfig(
                GlobalSearchCategory.PARAMETER_MATRIX,
                GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
                CategoryConfiguration.AdditionalConfigKey.PARAMETER_MATRIX_SEARCH_MODE,
                ParameterMatrixSearchModeMapping.map(
                    decisionTableMatrixCellValueConfiguration.mode
                )
            )
            configuration.addAdditionalConfig(
                GlobalSearchCategory.PARAMETER_MATRIX,
                GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
                CategoryConfiguration.AdditionalConfigKey.PARAMETER_CODE,
                decisionTableMatrixCellValueConfiguration.parameterCode
            )
        }
    }

    private fun addParameterMatrixCellValueWorkSessionId(configuration: GlobalSearchConfiguration) {
        // Without an active session no WORKSESSION_ID key is set, and getWorkSessionId is called
        // only after isWorkSessionActive has returned true.
        if (workSessionServiceWrapper.isWorkSessionActive()) {
            configuration.addAdditionalConfig(
                GlobalSearchCategory.PARAMETER_MATRIX,
                GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
                CategoryConfiguration.AdditionalConfigKey.WORKSESSION_ID,
                workSessionServiceWrapper.getWorkSessionId().value
            )
        }
    }

    /**
     * Generic over OblevikSystemElement so each category's own enum set shares this code; a null
     * set is skipped, and an element unknown to GlobalSearchElementMapping throws
     * IllegalArgumentException, aborting the whole configuration.
     */
    private fun <T : OblevikSystemElement> addElementsToConfiguration(configuration: GlobalSearchConfiguration, elements: Set<T>?, category: GlobalSearchCategory) {
        elements?.let { it ->
            configuration.addSearchElements(category, it.map { GlobalSearchElementMapping.map(it) })
        }
    }
}
