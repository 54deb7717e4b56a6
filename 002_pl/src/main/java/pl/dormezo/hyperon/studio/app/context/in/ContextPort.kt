/*
 * Declares the inbound operations on context types for a profile code: reads take query objects,
 * writes and transfers take command objects, and each call returns a result DTO or a plain list.
 * It is a contract only, so callers can depend on it without knowing the implementation.
 */
package pl.dormezo.hyperon.studio.app.context.`in`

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

interface ContextPort {

    fun getContextTypeList(query: GetContextTypeListQuery): List<ContextResult>

    /**
     * Returns bare path strings rather than ContextResult DTOs.
     */
    fun getContextTypePaths(query: GetContextTypePathsQuery): List<String>

    fun createContextType(command: CreateContextTypeCommand): CreateContextTypeResult

    fun updateContextType(command: UpdateContextTypeCommand): UpdateContextTypeResult

    /**
     * Works on a profile's context as a whole, unlike deleteContextType, which takes a single
     * named type.
     */
    fun clearContext(query: ClearContextQuery): ClearContextResult

    fun deleteContextType(query: DeleteContextTypeCommand): DeleteContextTypeResult

    fun importContext(command: ImportContextCommand): ImportContextResult

    fun exportContext(command: ExportContextCommand): ExportContextResult

}
