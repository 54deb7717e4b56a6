/*
 * Defines the inbound use cases for test cases: fetching, listing, creating, updating, deleting,
 * running, importing, exporting and loading test arguments. Each operation takes a single command
 * or query object and returns its own result type, so adapters depend only on this contract and
 * the DTOs. Request classes in the mvc adapter build these commands; for example,
 * UpdateTestCaseRequest.toCommand supplies the command for updateTestCase.
 */
package pl.dormezo.hyperon.studio.app.test.`in`.port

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

interface TestCasePort {

    fun getTestCase(query: GetTestCaseQuery): GetTestCaseResult

    fun runTestCase(command: RunTestCaseCommand): RunTestCaseResult

    fun updateTestCase(command: UpdateTestCaseCommand): UpdateTestCaseResult

    fun deleteTestCase(command: DeleteTestCaseCommand): DeleteTestCaseResult

    fun importTestCase(command: ImportTestCaseCommand): ImportTestCaseResult

    /**
     * Unlike the other operations, this returns a list of results rather than one result object.
     */
    fun getTestCaseList(query: GetTestCaseListQuery): List<GetTestCaseListResult>

    fun createTestCase(command: CreateTestCaseCommand): CreateTestCaseResult

    fun exportTestCase(command: ExportTestCaseCommand): ExportTestCaseResult

    fun loadTestArguments(query: LoadTestArgumentsQuery): LoadTestArgumentsResult
}
