/*
 * Declares the application-facing contract for test case packages as an interface that extends the
 * inbound TestCasePackagePort. It restates each of that port's eight operations with identical
 * signatures, covering listing, reading, creating, running, importing, exporting, updating and
 * deleting packages.
 */
package pl.dormezo.hyperon.studio.app.testpackage.usecases

import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.CreateTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.DeleteTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.DeleteTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.ExportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageListQuery
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageListResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageQuery
import pl.dormezo.hyperon.studio.app.testpackage.dto.GetTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.ImportTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.RunTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageCommand
import pl.dormezo.hyperon.studio.app.testpackage.dto.UpdateTestCasePackageResult
import pl.dormezo.hyperon.studio.app.testpackage.`in`.port.TestCasePackagePort

/**
 * Each operation takes one query or command DTO and returns one result DTO. The list, get, run,
 * import, export and update pairs use the same input and result types as the matching use case
 * classes in this package, which lets an implementation hand each call to one of them.
 */
interface TestCasePackageFacade : TestCasePackagePort {
    /**
     * Queries are used for the two read operations and commands for the other six, following the
     * naming of the imported DTO types.
     */
    override fun getTestCasePackageList(query: GetTestCasePackageListQuery): GetTestCasePackageListResult

    override fun getTestCasePackage(query: GetTestCasePackageQuery): GetTestCasePackageResult

    override fun createTestCasePackage(command: CreateTestCasePackageCommand): CreateTestCasePackageResult

    override fun runTestCasePackage(command: RunTestCasePackageCommand): RunTestCasePackageResult

    override fun importTestCasePackage(command: ImportTestCasePackageCommand): ImportTestCasePackageResult

    override fun exportTestCasePackage(command: ExportTestCasePackageCommand): ExportTestCasePackageResult

    override fun updateTestCasePackage(command: UpdateTestCasePackageCommand): UpdateTestCasePackageResult

    override fun deleteTestCasePackage(command: DeleteTestCasePackageCommand): DeleteTestCasePackageResult
}
