/*
 * Routes every decision-table operation of the DecisionTableFacade interface to its own use case,
 * passing the query or command through unchanged and returning that use case's result as is. The
 * class holds only the seventeen injected use cases in read-only fields, so calls share no mutable
 * state here and need no particular order. Authorization, transactions and validation are not done
 * in this class; deletion, for instance, checks access and runs under @Transactional inside
 * DeleteDecisionTablesUseCase. No method catches anything, so an exception thrown by a use case
 * reaches the caller unchanged.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.extract.ExtractComparisonStatusResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CompareWithExtractDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DeleteDecisionTablesCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DeleteDecisionTablesResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableListQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableListResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportHistoricalDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportHistoricalDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExtractDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExtractDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableListQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetHistoricalDecisionTableQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetHistoricalDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.OpenDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.OpenDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RestoreHistoricalDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RestoreHistoricalDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableResult
import pl.dormezo.hyperon.studio.domain.decisiontables.GetDecisionTablesResult

/**
 * Each constructor dependency backs exactly one overriding method, but some field names do not
 * match their types, so wire by type: exportDecisionTableUseCase holds the XLSX export use case
 * and exportDecisionTablesUseCase the list export.
 */
internal class DefaultDecisionTableFacade(
    private val getDecisionTableUseCase: GetDecisionTableUseCase,
    private val getDecisionTableListUseCase: GetDecisionTableListUseCase,
    private val createDecisionTableUseCase: CreateDecisionTableUseCase,
    private val openDecisionTableUseCase: OpenDecisionTableUseCase,
    private val updateDecisionTableUseCase: UpdateDecisionTableUseCase,
    private val renameDecisionTableUseCase: RenameDecisionTableUseCase,
    private val deleteDecisionTablesUseCase: DeleteDecisionTablesUseCase,
    private val extractDecisionTableUseCase: ExtractDecisionTableUseCase,
    private val compareWithExtractDecisionTableUseCase: CompareWithExtractDecisionTableUseCase,
    private val importDecisionTablesUseCase: ImportDecisionTablesUseCase,
    private val exportDecisionTableUseCase: ExportDecisionTableToXlsxUseCase,
    private val exportDecisionTablesUseCase: ExportDecisionTableListUseCase,
    private val getDecisionTableHistoryUseCase: GetDecisionTableHistoryUseCase,
    private val getHistoricalDecisionTableUseCase: GetHistoricalDecisionTableUseCase,
    private val exportHistoricalDecisionTableUseCase: ExportHistoricalDecisionTableUseCase,
    private val revertHistoricalDecisionTableUseCase: RestoreHistoricalDecisionTableUseCase,
    private val duplicateDecisionTableUseCase: DuplicateDecisionTableUseCase,
) : DecisionTableFacade {

    override fun getDecisionTable(query: GetDecisionTableQuery): GetDecisionTableResult {
        return getDecisionTableUseCase.handle(query)
    }

    /**
     * Returns the domain-layer GetDecisionTablesResult rather than a type from the app dto
     * package, so changes to that domain type reach facade callers directly.
     */
    override fun getDecisionTables(query: GetDecisionTableListQuery): GetDecisionTablesResult {
        return getDecisionTableListUseCase.handle(query)
    }

    override fun createDecisionTable(command: CreateDecisionTableCommand): CreateDecisionTableResult {
        return createDecisionTableUseCase.handle(command)
    }

    override fun renameDecisionTable(command: RenameDecisionTableCommand): RenameDecisionTableResult {
        return renameDecisionTableUseCase.handle(command)
    }

    override fun openDecisionTable(command: OpenDecisionTableCommand): OpenDecisionTableResult {
        return openDecisionTableUseCase.handle(command)
    }

    /**
     * Goes to the list export held in exportDecisionTablesUseCase, not to the single-table
     * exportDecisionTableUseCase used by exportDecisionTable.
     */
    override fun exportDecisionTableList(query: ExportDecisionTableListQuery): ExportDecisionTableListResult {
        return exportDecisionTablesUseCase.handle(query)
    }

    /**
     * The comparison statuses come back as the use case builds them; this method does not filter,
     * sort or wrap the list.
     */
    override fun compareWithExtract(command: CompareWithExtractDecisionTableCommand): List<ExtractComparisonStatusResult> {
        return compareWithExtractDecisionTableUseCase.handle(command)
    }

    /**
     * History entries are returned as a plain list in the use case's order; an empty list passes
     * through as it is and is not turned into an error here.
     */
    override fun getDecisionTableHistory(query: GetDecisionTableHistoryQuery): List<GetDecisionTableHistoryResult> {
        return getDecisionTableHistoryUseCase.handle(query)
    }

    /**
     * A missing table or history event is reported only by whatever the use case throws; this
     * method adds no lookup or check of its own.
     */
    override fun getHistoricalDecisionTable(query: GetHistoricalDecisionTableQuery): GetHistoricalDecisionTableResult {
        return getHistoricalDecisionTableUseCase.handle(query)
    }

    override fun updateDecisionTable(command: UpdateDecisionTableCommand): UpdateDecisionTableResult {
        return updateDecisionTableUseCase.handle(command)
    }

    override fun extractDecisionTables(command: ExtractDecisionTableCommand): ExtractDecisionTableResult {
        return extractDecisionTableUseCase.handle(command)
    }

    /**
     * Single-table export is served by the ExportDecisionTableToXlsxUseCase instance.
     */
    override fun exportDecisionTable(command: ExportDecisionTableCommand): ExportDecisionTableResult {
        return exportDecisionTableUseCase.handle(command)
    }

    /**
     * Historical export has its own use case, separate from current-table export, so the two paths
     * are changed independently.
     */
    override fun exportHistoricalDecisionTable(command: ExportHistoricalDecisionTableCommand): ExportHistoricalDecisionTableResult {
        return exportHistoricalDecisionTableUseCase.handle(command)
    }

    /**
     * The access check and the transaction for deletion happen inside the use case, so this call
     * adds none of its own, and going through the facade or the use case directly behaves the
     * same.
     */
    override fun deleteDecisionTables(command: DeleteDecisionTablesCommand): DeleteDecisionTablesResult {
        return deleteDecisionTablesUseCase.handle(command)
    }

    override fun importDecisionTables(command: ImportDecisionTablesCommand): ImportDecisionTablesResult {
        return importDecisionTablesUseCase.handle(command)
    }

    /**
     * The public name says restore while the field says revert; both refer to the single
     * RestoreHistoricalDecisionTableUseCase instance.
     */
    override fun restoreHistoricalDecisionTable(command: RestoreHistoricalDecisionTableCommand): RestoreHistoricalDecisionTableResult {
        return revertHistoricalDecisionTableUseCase.handle(command)
    }

    override fun duplicateDecisionTable(command: DuplicateDecisionTableCommand): DuplicateDecisionTableResult {
        return duplicateDecisionTableUseCase.handle(command)
    }
}
