/*
 * Implements DomainFacade by pure delegation: each of the eight operations forwards its query or
 * command unchanged to one injected use case and returns that use case's result. The class keeps
 * no state besides these use cases, and any access checks or validation happen inside them, not
 * here.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

import pl.dormezo.hyperon.studio.app.hdomain.dto.CreateDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.ExportDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.GetDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.ImportDomainDefinitionCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.UpdateDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionCommand

/**
 * Return types are inferred from each use case's handle, so changing a use case's result type also
 * changes the signature here, and it must still match what DomainFacade declares.
 */
class DefaultDomainFacade(
    private val getDomainDefinitionUseCase: GetDomainDefinitionUseCase,
    private val exportDomainDefinitionUseCase: ExportDomainDefinitionUseCase,
    private val createDomainTypeUseCase: CreateDomainTypeUseCase,
    private val updateDomainTypeUseCase: UpdateDomainTypeUseCase,
    private val deleteDomainTypeUseCase: DeleteDomainTypeUseCase,
    private val deleteManyDomainTypeUseCase: DeleteAllDomainTypesUseCase,
    private val importDomainDefinitionUseCase: ImportDomainDefinitionUseCase,
    private val verifyImportDomainDefinitionUseCase: VerifyImportDomainDefinitionUseCase
) : DomainFacade {

    override fun getDomainDefinition(query: GetDomainDefinitionQuery) = getDomainDefinitionUseCase.handle(query)

    override fun exportDomainDefinition(query: ExportDomainDefinitionQuery) = exportDomainDefinitionUseCase.handle(query)

    override fun createDomainType(command: CreateDomainTypeCommand) = createDomainTypeUseCase.handle(command)

    override fun updateDomainType(command: UpdateDomainTypeCommand) = updateDomainTypeUseCase.handle(command)

    override fun deleteDomainType(command: DeleteDomainTypeCommand) = deleteDomainTypeUseCase.handle(command)

    /**
     * deleteAllDomainTypes is served by the field named deleteManyDomainTypeUseCase, which holds
     * the DeleteAllDomainTypesUseCase.
     */
    override fun deleteAllDomainTypes(command: DeleteAllDomainTypesCommand) = deleteManyDomainTypeUseCase.handle(command)

    override fun importDomainDefinition(command: ImportDomainDefinitionCommand) = importDomainDefinitionUseCase.handle(command)

    override fun verifyImportDomainDefinition(command: VerifyImportDomainDefinitionCommand) = verifyImportDomainDefinitionUseCase.handle(command)
}
