/*
 * Application-side contract for dictionary lookups. It extends the inbound DictionaryPort and
 * redeclares both of its methods with identical signatures, so callers can depend on the facade
 * type alone.
 */
package pl.dormezo.hyperon.studio.app.dictionary

import pl.dormezo.hyperon.studio.app.dictionary.dto.DecisionTableDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDecisionTableDictionariesQuery
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionaryQuery
import pl.dormezo.hyperon.studio.app.dictionary.`in`.port.DictionaryPort

interface DictionaryFacade : DictionaryPort {

    override fun getDictionaries(query: GetDictionaryQuery): GetDictionariesResult

    override fun getDecisionTableDictionaries(query: GetDecisionTableDictionariesQuery): DecisionTableDictionariesResult
}
