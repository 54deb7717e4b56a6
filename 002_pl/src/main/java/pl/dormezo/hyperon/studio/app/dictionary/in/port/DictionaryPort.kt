/*
 * Declares the inbound dictionary operations. One returns the full dictionary set for a query, and
 * the other returns only the decision-table dictionaries. Each takes its own query object.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.port

import pl.dormezo.hyperon.studio.app.dictionary.dto.DecisionTableDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDecisionTableDictionariesQuery
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionaryQuery

interface DictionaryPort {
    fun getDictionaries(query: GetDictionaryQuery) : GetDictionariesResult

    fun getDecisionTableDictionaries(query: GetDecisionTableDictionariesQuery): DecisionTableDictionariesResult
}
