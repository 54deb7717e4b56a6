/*
 * Implements DictionaryFacade by delegation: each method passes its query unchanged to one
 * injected use case and returns that result as is, with no state, caching or checks of its own.
 */
package pl.dormezo.hyperon.studio.app.dictionary

import pl.dormezo.hyperon.studio.app.dictionary.dto.DecisionTableDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDecisionTableDictionariesQuery
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionaryQuery
import pl.dormezo.hyperon.studio.app.dictionary.usecases.GetDecisionTableDictionariesUseCase
import pl.dormezo.hyperon.studio.app.dictionary.usecases.GetDictionariesUseCase

class DefaultDictionaryFacade(
    private val getDictionariesUseCase: GetDictionariesUseCase,
    private val getDecisionTableDictionariesUseCase: GetDecisionTableDictionariesUseCase,
) : DictionaryFacade {

    override fun getDictionaries(query: GetDictionaryQuery): GetDictionariesResult {
        return getDictionariesUseCase.handle(query)
    }

    /**
     * As wired in DictionaryAppConfiguration, this use case wraps the same dictionaries use case
     * that getDictionaries calls.
     */
    override fun getDecisionTableDictionaries(query: GetDecisionTableDictionariesQuery): DecisionTableDictionariesResult {
        return getDecisionTableDictionariesUseCase.handle(query)
    }

}
