/*
 * Sealed base for per-element test results, holding the code, result type, expected and computed
 * values, messages, evaluation time and an OK or INVALID status.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

sealed class ElementResult constructor(
    val code: String,
    val resultType: ResultType,
    val expectedResult: ExpectedResult,
    val computedResult: ComputedResult,
    val messages: List<Message>,
    val evaluationTime: Long,
    val status: Status
) {
  enum class Status {
    OK,
    INVALID
  }
}
