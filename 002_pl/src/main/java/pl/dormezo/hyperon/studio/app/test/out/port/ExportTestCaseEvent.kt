/*
 * Bundles a test case, its tolerance and the computed results per element for ExportTestCasePort.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.hyperon.studio.domain.test.vo.ComputedResult
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

data class ExportTestCaseEvent(val tolerance: Tolerance,
                               val testCase: NamedTestCase,
                               val elementResults: List<ElementResult>) {
    /**
     * One entry per exported element, pairing its code and result type with the computed result.
     */
    data class ElementResult(val code: String, val resultType: ResultType, val computedResult: ComputedResult)
}
