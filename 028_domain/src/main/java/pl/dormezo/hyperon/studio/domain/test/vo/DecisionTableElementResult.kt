/*
 * Decision-table variant of the sealed ElementResult that passes all seven constructor arguments
 * to the parent unchanged, so callers can branch on its type.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

class DecisionTableElementResult(
    code: String,
    resultType: ResultType,
    expectedResult: ExpectedResult,
    computedResult: ComputedResult,
    messages: List<Message>,
    evaluationTime: Long,
    status: Status
) : ElementResult(code, resultType, expectedResult, computedResult, messages, evaluationTime, status)
