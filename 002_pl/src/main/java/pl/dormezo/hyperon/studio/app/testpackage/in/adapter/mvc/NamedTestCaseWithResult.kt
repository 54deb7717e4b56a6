/*
 * Attaches per-element results to a named test case, and @Valid makes validation descend into each
 * result.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType

data class NamedTestCaseWithResult(
    val namedTestCase: NamedTestCase,

    @field:Valid
    val results: List<ElementResult>
) {
    /**
     * Only the code is checked here: it must not be blank, while result type and computed result
     * may be null.
     */
    data class ElementResult(
        @field:NotBlank
        val code: String,

        val resultType: ResultType?,

        val computedResult: String?
    )
}
