/*
 * Builds the response for a test-case run from a RunTestCaseResult. The failure, error and success
 * counts and the evaluation time are passed through unchanged, and each element and argument
 * result is mapped into a response object in the same order.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.test.dto.RunTestCaseResult

data class RunTestCaseResponse(
    val failures: Number,
    val errors: Number,
    val successes: Number,
    val evaluationTime: Number,
    val elements: List<ElementResultResponse>,
    val arguments: List<ArgumentResultResponse>
) {

    companion object {
        fun from(result: RunTestCaseResult): RunTestCaseResponse {
            val failures = result.failures
            val errors = result.errors
            val successes = result.successes
            val evaluationTime = result.evaluationTime
            // Expected and computed results are reduced to their value fields, so the response
            // carries plain values rather than the wrapper objects.
            val elements = result.elements.map {
                ElementResultResponse(
                    it.code,
                    it.messages,
                    it.resultType,
                    it.expectedResult.value,
                    it.computedResult.value,
                    it.evaluationTime,
                    it.status
                )
            }
            // The argument type is unwrapped before it goes into the response, while code, value
            // and status are copied as they are.
            val arguments = result.arguments.map {
                ArgumentResultResponse(
                    it.code,
                    it.type.unwrap(),
                    it.value,
                    it.status
                )
            }
            return RunTestCaseResponse(failures, errors, successes, evaluationTime, elements, arguments)
        }
    }

}
