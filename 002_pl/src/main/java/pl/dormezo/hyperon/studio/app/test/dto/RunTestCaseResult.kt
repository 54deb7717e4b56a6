/*
 * Reports a test run as failure, error and success counts, an evaluation time, and per-element and
 * per-argument results; the numbers are typed as Number, so any numeric subtype fits.
 */
package pl.dormezo.hyperon.studio.app.test.dto

import pl.dormezo.hyperon.studio.domain.test.vo.ArgumentResult
import pl.dormezo.hyperon.studio.domain.test.vo.ElementResult

class RunTestCaseResult(
    val failures: Number,
    val errors: Number,
    val successes: Number,
    val evaluationTime: Number,
    val elements: List<ElementResult>,
    val arguments: List<ArgumentResult>
)
