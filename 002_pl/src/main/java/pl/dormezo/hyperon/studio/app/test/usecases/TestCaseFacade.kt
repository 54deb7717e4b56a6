/*
 * Declares the test case entry point by overriding nine TestCasePort methods with bodiless
 * signatures, so it adds no behaviour of its own and only restates that contract under this
 * package. Read operations take Query DTOs and write or action operations take Command DTOs, each
 * returning a matching Result type. The signatures used by the use cases in this package line up
 * with them one to one.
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
import pl.dormezo.hyperon.studio.app.test.`in`.port.TestCasePort

interface TestCaseFacade : TestCasePort {

    /**
     * Same input and output types as GetTestCaseUseCase.handle.
     */
    override fun getTestCase(query: GetTestCaseQuery): GetTestCaseResult

    /**
     * Same input and output types as RunTestCaseUseCase.handle.
     */
    override fun runTestCase(command: RunTestCaseCommand): RunTestCaseResult

    override fun updateTestCase(command: UpdateTestCaseCommand): UpdateTestCaseResult

    override fun deleteTestCase(command: DeleteTestCaseCommand): DeleteTestCaseResult

    override fun importTestCase(command: ImportTestCaseCommand): ImportTestCaseResult

    /**
     * Returns a list rather than a single result, matching GetTestCaseListUseCase, which yields
     * one entry per descriptor the port returns.
     */
    override fun getTestCaseList(query: GetTestCaseListQuery): List<GetTestCaseListResult>

    override fun createTestCase(command: CreateTestCaseCommand): CreateTestCaseResult

    /**
     * The result carries the exported bytes, as ExportTestCaseUseCase builds it.
     */
    override fun exportTestCase(command: ExportTestCaseCommand): ExportTestCaseResult

    override fun loadTestArguments(query: LoadTestArgumentsQuery): LoadTestArgumentsResult
}
