/*
 * Entry point for domain definitions, where reads and exports take query objects, and create,
 * update, delete, delete-all, import and import verification take command objects. Each operation
 * has its own request and result type, so calls exchange no shared state through this interface.
 * The verification result carries the flags that the MVC response copies out.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.port

import pl.dormezo.hyperon.studio.app.hdomain.dto.CreateDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.CreateDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesResult
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.dto.ExportDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.ExportDomainDefinitionResult
import pl.dormezo.hyperon.studio.app.hdomain.dto.GetDomainDefinitionQuery
import pl.dormezo.hyperon.studio.app.hdomain.dto.GetDomainDefinitionResult
import pl.dormezo.hyperon.studio.app.hdomain.dto.ImportDomainDefinitionCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.ImportDomainDefinitionResult
import pl.dormezo.hyperon.studio.app.hdomain.dto.UpdateDomainTypeCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.UpdateDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionCommand
import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionResult

interface DomainPort {
    fun getDomainDefinition(query: GetDomainDefinitionQuery): GetDomainDefinitionResult
    fun exportDomainDefinition(query: ExportDomainDefinitionQuery): ExportDomainDefinitionResult
    fun createDomainType(command: CreateDomainTypeCommand): CreateDomainTypeResult
    fun updateDomainType(command: UpdateDomainTypeCommand): UpdateDomainTypeResult
    fun deleteDomainType(command: DeleteDomainTypeCommand): DeleteDomainTypeResult
    /**
     * Takes a command type, not the DeleteAllDomainTypesEvent that DeleteAllDomainTypesPort
     * handles, although both return DeleteAllDomainTypesResult.
     */
    fun deleteAllDomainTypes(command: DeleteAllDomainTypesCommand): DeleteAllDomainTypesResult
    fun importDomainDefinition(command: ImportDomainDefinitionCommand): ImportDomainDefinitionResult
    /**
     * Returns the rootTypeOverride, definitionAndConfigurationRemoval and definitionRemoval flags,
     * which VerifyImportDomainDefinitionResponse.from copies unchanged for the MVC layer.
     */
    fun verifyImportDomainDefinition(command: VerifyImportDomainDefinitionCommand): VerifyImportDomainDefinitionResult
}
