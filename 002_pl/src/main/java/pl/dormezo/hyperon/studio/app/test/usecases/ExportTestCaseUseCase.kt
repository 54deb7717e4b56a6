/*
 * Exports a test case as bytes. After the access check, the command becomes an export event that
 * pairs a default tolerance with the test case built by TestCaseFactory and the mapped element
 * results. The export port renders that event, and only its bytes are passed back in the result.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.test.dto.ExportTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.ExportTestCaseResult
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCaseEvent
import pl.dormezo.hyperon.studio.app.test.out.port.ExportTestCasePort
import pl.dormezo.hyperon.studio.domain.test.vo.ComputedResult
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance

class ExportTestCaseUseCase(
    private val exportTestCasePort: ExportTestCasePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportTestCaseCommand, ExportTestCaseResult> {

    override fun handle(input: ExportTestCaseCommand): ExportTestCaseResult {
        authorizationFacade.checkExportTestCaseAccess()
        val event = createExportTestCaseEvent(input)
        val result = exportTestCasePort.handle(event)
        return ExportTestCaseResult(result.bytes)
    }

    /**
     * The tolerance is always Tolerance.default() here; nothing from the command sets it.
     */
    private fun createExportTestCaseEvent(input: ExportTestCaseCommand) =
        ExportTestCaseEvent(
            Tolerance.default(),
            TestCaseFactory.from(input),
            mapElementResults(input.elementResults)
        )

    private fun mapElementResults(
        elementResults: List<ExportTestCaseCommand.ElementResultCommand>
    ): List<ExportTestCaseEvent.ElementResult> =
        elementResults.map {
            // Each command entry becomes one event entry in the same order, with its raw computed
            // result wrapped in ComputedResult; an empty list maps to an empty list.
            ExportTestCaseEvent.ElementResult(it.code, it.resultType, ComputedResult(it.computedResult))
        }
}
