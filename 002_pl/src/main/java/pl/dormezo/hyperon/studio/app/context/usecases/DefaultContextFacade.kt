/*
 * Implements the context facade by forwarding each call unchanged to one dedicated use case and
 * returning that result as is. It keeps no state of its own and adds no logic. Any access checks
 * or validation therefore happen inside the use cases, some of which also call the authorization
 * facade.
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

/**
 * Each injected use case backs exactly one override below. Adding an operation to ContextFacade
 * needs a new use case here and a matching delegating method.
 */
class DefaultContextFacade(
    private val getContextTypeListUseCase: GetContextTypeListUseCase,
    private val getContextTypePathsUseCase: GetContextTypePathsUseCase,
    private val createContextTypeUseCase: CreateContextTypeUseCase,
    private val updateContextTypeUseCase: UpdateContextTypeUseCase,
    private val clearContextUseCase: ClearContextUseCase,
    private val deleteContextTypeUseCase: DeleteContextTypeUseCase,
    private val importContextUseCase: ImportContextUseCase,
    private val exportContextUseCase: ExportContextUseCase
) : ContextFacade {
    /**
     * Exceptions thrown by a use case, such as failed access checks or validation errors, pass
     * straight through to the caller without being caught or converted.
     */
    override fun getContextTypeList(query: GetContextTypeListQuery): List<ContextResult> =
        getContextTypeListUseCase.handle(query)

    override fun getContextTypePaths(query: GetContextTypePathsQuery): List<String> =
        getContextTypePathsUseCase.handle(query)

    /**
     * Creation validates non-root types inside the use case before anything is persisted, so no
     * extra checks are needed here.
     */
    override fun createContextType(command: CreateContextTypeCommand): CreateContextTypeResult =
        createContextTypeUseCase.handle(command)

    override fun updateContextType(command: UpdateContextTypeCommand): UpdateContextTypeResult =
        updateContextTypeUseCase.handle(command)

    override fun clearContext(query: ClearContextQuery): ClearContextResult =
        clearContextUseCase.handle(query)

    /**
     * The command is passed on without inspection; its profile code drives the access check in the
     * use case.
     */
    override fun deleteContextType(query: DeleteContextTypeCommand): DeleteContextTypeResult =
        deleteContextTypeUseCase.handle(query)

    /**
     * Import and export delegate the same way, without wrapping or transforming their results.
     */
    override fun importContext(command: ImportContextCommand): ImportContextResult =
        importContextUseCase.handle(command)

    override fun exportContext(command: ExportContextCommand): ExportContextResult =
        exportContextUseCase.handle(command)
}
