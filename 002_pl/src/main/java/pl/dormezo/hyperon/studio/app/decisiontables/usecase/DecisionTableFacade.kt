/*
 * Declares the decision table operations offered to the rest of the application, as an interface
 * extending DecisionTablePort. Every member here overrides an inherited declaration with the same
 * signature, so the facade adds no operations of its own. Reads take query objects and changes
 * take command objects, and each has a dedicated result type. The exceptions are the lists
 * returned for history and comparison, and the domain type returned for the table list.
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
import pl.dormezo.hyperon.studio.app.decisiontables.`in`.port.DecisionTablePort
import pl.dormezo.hyperon.studio.domain.decisiontables.GetDecisionTablesResult

/**
 * Callers can hold either this type or DecisionTablePort for these calls, and any implementation
 * satisfies both at once.
 */
interface DecisionTableFacade : DecisionTablePort {
    override fun getDecisionTable(query: GetDecisionTableQuery): GetDecisionTableResult
    /**
     * Unlike its neighbours, this returns a domain type rather than one from the dto package.
     */
    override fun getDecisionTables(query: GetDecisionTableListQuery): GetDecisionTablesResult
    /**
     * Uses the same command and result types as CreateDecisionTableUseCase.handle, whose only
     * non-throwing outcome is SUCCESS.
     */
    override fun createDecisionTable(command: CreateDecisionTableCommand): CreateDecisionTableResult
    override fun openDecisionTable(command: OpenDecisionTableCommand): OpenDecisionTableResult
    override fun renameDecisionTable(command: RenameDecisionTableCommand): RenameDecisionTableResult
    override fun exportDecisionTableList(query: ExportDecisionTableListQuery): ExportDecisionTableListResult
    /**
     * Takes and returns the same types as CompareWithExtractDecisionTableUseCase.handle. The
     * result is a list of status results rather than a single wrapper.
     */
    override fun compareWithExtract(command: CompareWithExtractDecisionTableCommand): List<ExtractComparisonStatusResult>
    /**
     * One query yields a list of history results, and this list is what the historical read and
     * export calls draw from.
     */
    override fun getDecisionTableHistory(query: GetDecisionTableHistoryQuery): List<GetDecisionTableHistoryResult>
    /**
     * Reads a past version through its own query and result types, kept apart from the
     * current-table read above.
     */
    override fun getHistoricalDecisionTable(query: GetHistoricalDecisionTableQuery): GetHistoricalDecisionTableResult
    override fun updateDecisionTable(command: UpdateDecisionTableCommand): UpdateDecisionTableResult
    /**
     * Named in the plural, but it takes one command and returns one result for the whole request.
     */
    override fun extractDecisionTables(command: ExtractDecisionTableCommand): ExtractDecisionTableResult
    override fun exportDecisionTable(command: ExportDecisionTableCommand): ExportDecisionTableResult
    /**
     * Mirrors exportDecisionTable, with separate command and result types for a historical
     * version.
     */
    override fun exportHistoricalDecisionTable(command: ExportHistoricalDecisionTableCommand): ExportHistoricalDecisionTableResult
    /**
     * One command and one result cover every table being deleted.
     */
    override fun deleteDecisionTables(command: DeleteDecisionTablesCommand): DeleteDecisionTablesResult
    /**
     * One command and one result cover every table being imported.
     */
    override fun importDecisionTables(command: ImportDecisionTablesCommand): ImportDecisionTablesResult
    /**
     * Restoring a past version is a command of its own, not an update built from a historical
     * read.
     */
    override fun restoreHistoricalDecisionTable(command: RestoreHistoricalDecisionTableCommand): RestoreHistoricalDecisionTableResult
    /**
     * Duplication has its own command and result types, separate from creation.
     */
    override fun duplicateDecisionTable(command: DuplicateDecisionTableCommand): DuplicateDecisionTableResult
}
