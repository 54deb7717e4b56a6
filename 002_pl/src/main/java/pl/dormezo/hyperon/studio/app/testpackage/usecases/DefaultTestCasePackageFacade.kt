/*
 * Implements TestCasePackageFacade by handing each operation to its own use case, passing the
 * query or command unchanged and returning that use case's result as is. The facade holds no
 * state, performs no checks or mapping, and imposes no order between operations; each call stands
 * alone. Access checks, where present, live inside the use cases, as in the create and delete
 * ones.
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

/**
 * Takes eight use cases, one per overridden method. Adding an operation to TestCasePackageFacade
 * needs both a new constructor parameter and an override here, and every place that constructs
 * this class must pass the new dependency.
 */
class DefaultTestCasePackageFacade(
    private val getTestCasePackageListUseCase: GetTestCasePackageListUseCase,
    private val getTestCasePackageUseCase: GetTestCasePackageUseCase,
    private val createTestCasePackageUseCase: CreateTestCasePackageUseCase,
    private val runTestCasePackageUseCase: RunTestCasePackageUseCase,
    private val importTestCasePackageUseCase: ImportTestCasePackageUseCase,
    private val exportTestCasePackageUseCase: ExportTestCasePackageUseCase,
    private val updateTestCasePackageUseCase: UpdateTestCasePackageUseCase,
    private val deleteTestCasePackageUseCase: DeleteTestCasePackageUseCase,
) : TestCasePackageFacade {

    /**
     * The two read operations, list and single get, take queries; the other six take commands.
     */
    override fun getTestCasePackageList(query: GetTestCasePackageListQuery): GetTestCasePackageListResult =
        getTestCasePackageListUseCase.handle(query)

    override fun getTestCasePackage(query: GetTestCasePackageQuery): GetTestCasePackageResult =
        getTestCasePackageUseCase.handle(query)

    /**
     * The create use case checks access before sending its event, so a failed check surfaces here
     * as whatever that check throws. The facade does not catch it.
     */
    override fun createTestCasePackage(command: CreateTestCasePackageCommand): CreateTestCasePackageResult =
        createTestCasePackageUseCase.handle(command)

    override fun runTestCasePackage(command: RunTestCasePackageCommand): RunTestCasePackageResult =
        runTestCasePackageUseCase.handle(command)

    override fun importTestCasePackage(command: ImportTestCasePackageCommand): ImportTestCasePackageResult =
        importTestCasePackageUseCase.handle(command)

    override fun exportTestCasePackage(command: ExportTestCasePackageCommand): ExportTestCasePackageResult =
        exportTestCasePackageUseCase.handle(command)

    override fun updateTestCasePackage(command: UpdateTestCasePackageCommand): UpdateTestCasePackageResult =
        updateTestCasePackageUseCase.handle(command)

    /**
     * Like create, delete checks access inside its use case before any event reaches the port.
     */
    override fun deleteTestCasePackage(command: DeleteTestCasePackageCommand): DeleteTestCasePackageResult =
        deleteTestCasePackageUseCase.handle(command)
}
