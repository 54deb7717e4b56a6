/*
 * Implements TestCaseFacade as a thin dispatcher: each method forwards its command or query to one
 * matching use case and returns that result unchanged. It adds no checks or mapping of its own, so
 * authorization, validation and exceptions all come from the use cases. For example,
 * CreateTestCaseUseCase checks access and validates before it reaches its port. The nine use cases
 * are injected once and held as read-only references, so the facade keeps no state between calls.
 */
package pl.dormezo.hyperon.studio.app.test.usecases

import pl.dormezo.hyperon.studio.app.test.dto.CreateTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.CreateTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.DeleteTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.DeleteTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.ExportTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.ExportTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseListQuery
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseListResult
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseQuery
import pl.dormezo.hyperon.studio.app.test.dto.GetTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.ImportTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.LoadTestArgumentsQuery
import pl.dormezo.hyperon.studio.app.test.dto.LoadTestArgumentsResult
import pl.dormezo.hyperon.studio.app.test.dto.RunTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.RunTestCaseResult
import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseCommand
import pl.dormezo.hyperon.studio.app.test.dto.UpdateTestCaseResult

class DefaultTestCaseFacade(
    private val getTestCaseUseCase: GetTestCaseUseCase,
    private val runTestCaseUseCase: RunTestCaseUseCase,
    private val updateTestCaseUseCase: UpdateTestCaseUseCase,
    private val deleteTestCaseUseCase: DeleteTestCaseUseCase,
    private val importTestCaseUseCase: ImportTestCaseUseCase,
    private val getTestCaseListUseCase: GetTestCaseListUseCase,
    private val createTestCaseUseCase: CreateTestCaseUseCase,
    private val exportTestCaseUseCase: ExportTestCaseUseCase,
    private val loadTestArgumentsUseCase: LoadTestArgumentsUseCase,
) : TestCaseFacade {

    override fun getTestCase(query: GetTestCaseQuery): GetTestCaseResult {
        return getTestCaseUseCase.handle(query)
    }

    override fun runTestCase(command: RunTestCaseCommand): RunTestCaseResult {
        return runTestCaseUseCase.handle(command)
    }


    override fun updateTestCase(command: UpdateTestCaseCommand): UpdateTestCaseResult {
        return updateTestCaseUseCase.handle(command)
    }

    override fun deleteTestCase(command: DeleteTestCaseCommand): DeleteTestCaseResult {
        return deleteTestCaseUseCase.handle(command)
    }

    override fun importTestCase(command: ImportTestCaseCommand): ImportTestCaseResult {
        return importTestCaseUseCase.handle(command)
    }

    /**
     * This is the only method that returns a list, and it passes that list on exactly as the use
     * case built it.
     */
    override fun getTestCaseList(query: GetTestCaseListQuery): List<GetTestCaseListResult> {
        return getTestCaseListUseCase.handle(query)
    }

    /**
     * Access and validation failures from CreateTestCaseUseCase reach the caller as exceptions,
     * and a normal return is always SUCCESS.
     */
    override fun createTestCase(command: CreateTestCaseCommand): CreateTestCaseResult {
        return createTestCaseUseCase.handle(command)
    }

    override fun exportTestCase(command: ExportTestCaseCommand): ExportTestCaseResult {
        return exportTestCaseUseCase.handle(command)
    }

    override fun loadTestArguments(query: LoadTestArgumentsQuery): LoadTestArgumentsResult {
        return loadTestArgumentsUseCase.handle(query)
    }
}
