/*
 * Declares the application-level entry point for domain configurations. Reads take query objects
 * and return a tree, attribute nodes, details or wrapped result types, while changes take command
 * objects and return per-operation result types. It extends DomainConfigurationPort and redeclares
 * each listed operation with override, so callers holding either type reach the same methods. At
 * runtime it is implemented by the bean built in DomainConfigurationAppConfiguration.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CloneDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementHeaderCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementReferenceCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.UpdateDomainConfigurationElementHeaderCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.VerifyImportDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.VerifyImportDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CloneDomainConfigurationElementResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CreateDomainConfigurationElementHeaderResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CreateDomainConfigurationElementReferenceResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationAttributeTreeQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCollectionDetailsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCopyableElementsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCopyableElementsResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationElementDetailsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationReferableElementsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationReferableElementsResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationTreeQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementHeaderResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementResult
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationElementDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree

/**
 * The only members are overrides, and override needs an inherited declaration, so a new operation
 * has to be declared in DomainConfigurationPort as well.
 */
interface DomainConfigurationFacade : DomainConfigurationPort {
    /**
     * The facade bean is given DeleteDomainConfigurationUseCase, built on
     * DeleteDomainConfigurationPort and the shared authorization facade.
     */
    override fun deleteDomainConfiguration(command: DeleteDomainConfigurationCommand): DeleteDomainConfigurationResult

    /**
     * Returns the domain tree itself rather than a result wrapper.
     */
    override fun getDomainConfigurationTree(query: GetDomainConfigurationTreeQuery): DomainConfigurationTree

    /**
     * Yields a plain list of attribute nodes, the only list-typed return in this interface.
     */
    override fun getDomainConfigurationAttributeTree(query: GetDomainConfigurationAttributeTreeQuery): List<DomainConfigurationAttributesNode>

    /**
     * Returns collection details unwrapped; the same details port is also handed to the
     * header-creation use case.
     */
    override fun getDomainConfigurationCollectionDetails(query: GetDomainConfigurationCollectionDetailsQuery): DomainConfigurationCollectionDetails

    /**
     * The element-level counterpart to collection details, also returned unwrapped.
     */
    override fun getDomainConfigurationElementDetails(query: GetDomainConfigurationElementDetailsQuery): DomainConfigurationElementDetails

    /**
     * Unlike the tree and details reads, the referable and copyable lookups come back wrapped in
     * their own result types.
     */
    override fun getDomainConfigurationReferableElements(query: GetDomainConfigurationReferableElementsQuery): GetDomainConfigurationReferableElementsResult

    /**
     * The facade bean also holds CloneDomainConfigurationElementUseCase for the clone command
     * declared below.
     */
    override fun getDomainConfigurationCopyableElements(query: GetDomainConfigurationCopyableElementsQuery): GetDomainConfigurationCopyableElementsResult

    /**
     * This command comes from the in.port package, while the header update command comes from dto.
     */
    override fun updateDomainConfigurationElement(command: UpdateDomainConfigurationElementCommand): UpdateDomainConfigurationElementResult

    /**
     * Export is a read: it takes a query, not a command, and both its query and its result come
     * from the dto package.
     */
    override fun exportDomainConfiguration(query: ExportDomainConfigurationQuery): ExportDomainConfigurationResult

    /**
     * Its use case is built with both the create-header port and the collection-details port.
     */
    override fun createDomainConfigurationElementHeader(command: CreateDomainConfigurationElementHeaderCommand): CreateDomainConfigurationElementHeaderResult

    /**
     * Reference creation and deletion are separate operations, each backed by its own port in the
     * configuration.
     */
    override fun createDomainConfigurationElementReference(command: CreateDomainConfigurationElementReferenceCommand): CreateDomainConfigurationElementReferenceResult

    override fun deleteDomainConfigurationElementReference(command: DeleteDomainConfigurationElementReferenceCommand): DeleteDomainConfigurationElementReferenceResult

    /**
     * Its use case gets GetDomainConfigurationElementPort as well as the delete port.
     */
    override fun deleteDomainConfigurationElement(command: DeleteDomainConfigurationElementCommand): DeleteDomainConfigurationElementResult

    /**
     * Header update is kept apart from the full element update above, with its own port and use
     * case.
     */
    override fun updateDomainConfigurationElementHeader(command: UpdateDomainConfigurationElementHeaderCommand): UpdateDomainConfigurationElementHeaderResult

    override fun cloneDomainConfigurationElement(command: CloneDomainConfigurationElementCommand): CloneDomainConfigurationElementResult

    /**
     * Both the command and the result come from dto; the configuration builds this operation on
     * VerifyImportDomainConfigurationPort, separate from the import port.
     */
    override fun verifyImportDomainConfiguration(command: VerifyImportDomainConfigurationCommand): VerifyImportDomainConfigurationResult
}
