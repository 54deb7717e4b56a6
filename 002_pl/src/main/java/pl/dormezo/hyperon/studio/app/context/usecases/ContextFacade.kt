/*
 * Defines the application-side context API by extending the inbound ContextPort and restating
 * eight of its operations as overrides. Implementations can therefore see the whole set of reads,
 * type changes, clearing, import and export in one place. Reads return plain result lists, and
 * every change returns its own result type.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.context.dto.ClearContextQuery
import pl.dormezo.hyperon.studio.app.context.dto.ClearContextResult
import pl.dormezo.hyperon.studio.app.context.dto.ContextResult
import pl.dormezo.hyperon.studio.app.context.dto.CreateContextTypeCommand
import pl.dormezo.hyperon.studio.app.context.dto.CreateContextTypeResult
import pl.dormezo.hyperon.studio.app.context.dto.DeleteContextTypeCommand
import pl.dormezo.hyperon.studio.app.context.dto.DeleteContextTypeResult
import pl.dormezo.hyperon.studio.app.context.dto.ExportContextCommand
import pl.dormezo.hyperon.studio.app.context.dto.ExportContextResult
import pl.dormezo.hyperon.studio.app.context.dto.GetContextTypeListQuery
import pl.dormezo.hyperon.studio.app.context.dto.GetContextTypePathsQuery
import pl.dormezo.hyperon.studio.app.context.dto.ImportContextCommand
import pl.dormezo.hyperon.studio.app.context.dto.ImportContextResult
import pl.dormezo.hyperon.studio.app.context.dto.UpdateContextTypeCommand
import pl.dormezo.hyperon.studio.app.context.dto.UpdateContextTypeResult
import pl.dormezo.hyperon.studio.app.context.`in`.ContextPort

interface ContextFacade : ContextPort {
    /**
     * Returns a list of result objects built from the query.
     */
    override fun getContextTypeList(query: GetContextTypeListQuery): List<ContextResult>

    /**
     * Returns paths as plain strings rather than result objects.
     */
    override fun getContextTypePaths(query: GetContextTypePathsQuery): List<String>

    /**
     * Create, update and delete each take a command and return a dedicated result type.
     */
    override fun createContextType(command: CreateContextTypeCommand): CreateContextTypeResult

    override fun updateContextType(command: UpdateContextTypeCommand): UpdateContextTypeResult

    /**
     * Clearing is driven by a query object but still reports a result.
     */
    override fun clearContext(query: ClearContextQuery): ClearContextResult

    override fun deleteContextType(query: DeleteContextTypeCommand): DeleteContextTypeResult

    /**
     * Import and export are paired operations, each with its own command and result type.
     */
    override fun importContext(command: ImportContextCommand): ImportContextResult

    override fun exportContext(command: ExportContextCommand): ExportContextResult
}
