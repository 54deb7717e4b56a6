package pl.dormezo.hyperon.studio.domain.test

import pl.dormezo.hyperon.studio.domain.test.vo.ArgumentResult
import pl.dormezo.hyperon.studio.domain.test.vo.ElementResult

/**
 * The outcome of running one test case: how many elements failed, ended in an error or succeeded,
 * the total evaluation time, and the result of each element and argument.
 */
data class TestCaseResult(
    val failures: Long,
    val errors: Long,
    val successes: Long,
    val evaluationTime: Long,
    val elements: List<ElementResult>,
    val arguments: List<ArgumentResult>
)
