/*
 * Reports how one element fared in a test run: its messages, result type, expected and computed
 * values side by side, evaluation time and final status.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.test.vo.ElementResult
import pl.dormezo.hyperon.studio.domain.test.vo.Message
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType

data class ElementResultResponse(
    val code: String,
    val messages: List<Message>,
    val resultType: ResultType,
    val expectedResult: String,
    val computedResult: String,
    val evaluationTime: Long,
    val status: ElementResult.Status,
)
