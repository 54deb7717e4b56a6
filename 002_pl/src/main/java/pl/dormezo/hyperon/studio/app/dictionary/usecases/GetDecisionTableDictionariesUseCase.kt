/*
 * Answers a decision-table dictionary query by running the full dictionaries use case with the
 * same profile code and keeping only the decision-table section of its result.
 */
package pl.dormezo.hyperon.studio.app.dictionary.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.dictionary.dto.DecisionTableDictionariesResult
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDecisionTableDictionariesQuery
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDictionaryQuery

class GetDecisionTableDictionariesUseCase(
    private val getDictionariesUseCase: GetDictionariesUseCase
) : UseCase<GetDecisionTableDictionariesQuery, DecisionTableDictionariesResult> {
    override fun handle(input: GetDecisionTableDictionariesQuery): DecisionTableDictionariesResult {
        // Every other dictionary, including those read through ports, is still built here and then
        // discarded.
        val dictionariesResult = getDictionariesUseCase.handle(GetDictionaryQuery(input.profileCode))
        return dictionariesResult.decisionTable
    }
}
