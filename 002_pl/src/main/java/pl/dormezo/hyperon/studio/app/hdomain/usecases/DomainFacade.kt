/*
 * Declares the domain operations this layer offers, as a subtype of DomainPort that redeclares all
 * eight of its members with explicit result types. Reads take a query object and changes take a
 * command object, and each returns its own result type. This lets DefaultDomainFacade implement
 * them by one-line delegation.
 */
package pl.dormezo.hyperon.studio.app.hdomain.usecases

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
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DomainPort

/**
 * Because every member is an override, adding or renaming an operation here requires the same
 * change in DomainPort, and any implementer must then provide it.
 */
interface DomainFacade : DomainPort {
    override fun getDomainDefinition(query: GetDomainDefinitionQuery): GetDomainDefinitionResult

    override fun exportDomainDefinition(query: ExportDomainDefinitionQuery): ExportDomainDefinitionResult

    override fun createDomainType(command: CreateDomainTypeCommand): CreateDomainTypeResult

    override fun updateDomainType(command: UpdateDomainTypeCommand): UpdateDomainTypeResult

    override fun deleteDomainType(command: DeleteDomainTypeCommand): DeleteDomainTypeResult

    override fun deleteAllDomainTypes(command: DeleteAllDomainTypesCommand): DeleteAllDomainTypesResult

    /**
     * importDomainDefinition and verifyImportDomainDefinition are separate operations with
     * distinct commands and results, so a verify call can be made on its own.
     */
    override fun importDomainDefinition(command: ImportDomainDefinitionCommand): ImportDomainDefinitionResult

    override fun verifyImportDomainDefinition(command: VerifyImportDomainDefinitionCommand): VerifyImportDomainDefinitionResult
}
