/*
 * Builds an element result for an evaluation that threw, fixing the result type to ERROR and the
 * status to INVALID, and using the exception message as both the computed result and a single
 * ERROR message.
 */
package pl.dormezo.hyperon.studio.domain.test.vo

import pl.dormezo.hyperon.studio.domain.test.vo.ElementResult.Status.INVALID
import pl.dormezo.hyperon.studio.domain.test.vo.Message.Type.ERROR

class ExceptionTestElementResult(
    code: String,
    expectedResult: String,
    exceptionMessage: String,
    evaluationTime: Long
) : ElementResult(code, ResultType.ERROR, ExpectedResult(expectedResult), ComputedResult(exceptionMessage),
    listOf(Message(exceptionMessage, ERROR)), evaluationTime, INVALID)
