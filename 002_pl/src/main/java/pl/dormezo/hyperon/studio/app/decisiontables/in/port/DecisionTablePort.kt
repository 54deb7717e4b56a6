/*
 * Declares the inbound operations on decision tables and has no behaviour of its own. Each of its
 * seventeen methods takes exactly one argument and returns one result value. Reads take a Query
 * object and changes take a Command object, so adding a field to a request type leaves every
 * signature unchanged. The package segment in is a Kotlin keyword, which is why it is written in
 * backticks.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.port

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
 * Reads are the get methods and the list export. Create, open, rename, update, extract, export,
 * delete, import, restore and duplicate take commands. The declaration sets no call order between
 * them and no shared state.
 */
interface DecisionTablePort {

    fun getDecisionTable(query: GetDecisionTableQuery): GetDecisionTableResult

    fun createDecisionTable(command: CreateDecisionTableCommand): CreateDecisionTableResult

    fun openDecisionTable(command: OpenDecisionTableCommand): OpenDecisionTableResult

    fun renameDecisionTable(command: RenameDecisionTableCommand): RenameDecisionTableResult

    /**
     * The list export takes a Query, while the single-table and historical exports take Commands,
     * so by argument type it sits with the reads.
     */
    fun exportDecisionTableList(query: ExportDecisionTableListQuery): ExportDecisionTableListResult

    /**
     * Unlike most methods, this returns a bare list of status entries from the shared extract
     * package rather than a dedicated result type, so an empty list is how no entries are
     * reported.
     */
    fun compareWithExtract(command: CompareWithExtractDecisionTableCommand): List<ExtractComparisonStatusResult>

    /**
     * The result type comes from the domain package rather than the application dto package, so
     * changes to that domain class reach callers of this port directly.
     */
    fun getDecisionTables(query: GetDecisionTableListQuery): GetDecisionTablesResult

    /**
     * History is returned as a plain list of result entries, and the interface fixes no ordering
     * for them.
     */
    fun getDecisionTableHistory(query: GetDecisionTableHistoryQuery): List<GetDecisionTableHistoryResult>

    fun getHistoricalDecisionTable(query: GetHistoricalDecisionTableQuery): GetHistoricalDecisionTableResult

    fun updateDecisionTable(command: UpdateDecisionTableCommand): UpdateDecisionTableResult

    fun extractDecisionTables(command: ExtractDecisionTableCommand): ExtractDecisionTableResult

    fun exportDecisionTable(command: ExportDecisionTableCommand): ExportDecisionTableResult

    fun exportHistoricalDecisionTable(command: ExportHistoricalDecisionTableCommand): ExportHistoricalDecisionTableResult

    fun deleteDecisionTables(command: DeleteDecisionTablesCommand): DeleteDecisionTablesResult

    fun importDecisionTables(command: ImportDecisionTablesCommand): ImportDecisionTablesResult

    fun restoreHistoricalDecisionTable(command: RestoreHistoricalDecisionTableCommand): RestoreHistoricalDecisionTableResult

    fun duplicateDecisionTable(command: DuplicateDecisionTableCommand): DuplicateDecisionTableResult
}
