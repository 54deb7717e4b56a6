/*
 * Packs test cases, each paired with its per-element results, for export. It always uses
 * Tolerance.default() rather than any value taken from the command.
 */
package pl.dormezo.hyperon.studio.app.testpackage.out.port

import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageCommand
import pl.dormezo.hyperon.studio.domain.test.NamedTestCase
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

data class ExportTestCasePackageEvent(
    val tolerance: Tolerance,
    val testCasesWithResults: List<Pair<NamedTestCase, List<ElementResultEvent>>>
) {
    /**
     * One element's outcome: its code plus a result type and a computed value, either of which may
     * be null.
     */
    data class ElementResultEvent(
        val code: String,
        val resultType: ResultType?,
        val computedResult: String?
    )

    companion object {
        /**
         * TestCaseEventMapper.from must yield a Pair of named test case and element results for
         * each command test case.
         */
        fun from(command: ExportTestCasePackageCommand) =
            ExportTestCasePackageEvent(Tolerance.default(), command.testCases.map { TestCaseEventMapper.from(it) })
    }
}
