/*
 * Pairs a named test case with a list of per-element results.
 */
package pl.dormezo.hyperon.studio.app.testpackage.dto

import javax.validation.constraints.NotBlank

import pl.dormezo.hyperon.studio.domain.test.vo.ResultType

data class NamedTestCaseWithResult(
    val namedTestCase: NamedTestCase,
    val results: List<ElementResult>
) {
    /**
     * When validated, code must be non-blank; resultType and computedResult may be null.
     */
    data class ElementResult(
        @field:NotBlank val code: String,
        val resultType: ResultType?,
        val computedResult: String?
    )
}
