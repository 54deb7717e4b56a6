/*
 * Routes every domain configuration operation to its own use case object and returns that use
 * case's answer unchanged. A caller hands in a query or command, and the matching override passes
 * it straight to one handle method, so all validation, persistence and error reporting happen in
 * the use cases. The class holds no state besides the seventeen injected use cases, which are
 * fixed at construction, so the calls do not depend on one another and no call order is enforced
 * here. Anything a use case throws reaches the caller untouched, because no method here catches or
 * wraps it.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CloneDomainConfigurationElementCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementHeaderCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementReferenceCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ExportDomainConfigurationResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ImportDomainConfigurationCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ImportDomainConfigurationResult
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
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.CloneDomainConfigurationElementUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.CreateDomainConfigurationElementHeaderUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.CreateDomainConfigurationElementReferenceUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.DeleteDomainConfigurationElementReferenceUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.DeleteDomainConfigurationElementUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.DeleteDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.ExportDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationAttributeTreeUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationCollectionDetailsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationCopyableElementsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationElementDetailsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationReferableElementsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationTreeUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.ImportDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.UpdateDomainConfigurationElementHeaderUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.UpdateDomainConfigurationElementUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.VerifyImportDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationElementDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree

/**
 * Being internal, it can only be constructed inside its module; other code reaches it through
 * DomainConfigurationFacade. Each constructor parameter becomes a private read-only field that
 * backs exactly one override below. Adding an operation therefore means adding both a use case
 * parameter and an override, and whoever wires this class must supply all seventeen use cases. The
 * two delete fields leave out the word Domain from their names, but their types are still
 * DeleteDomainConfigurationUseCase and DeleteDomainConfigurationElementUseCase.
 */
internal class DefaultDomainConfigurationFacade(
    private val getDomainConfigurationTreeUseCase: GetDomainConfigurationTreeUseCase,
    private val getDomainConfigurationAttributeTreeUseCase: GetDomainConfigurationAttributeTreeUseCase,
    private val getDomainConfigurationCollectionDetailsUseCase: GetDomainConfigurationCollectionDetailsUseCase,
    private val getDomainConfigurationElementDetailsUseCase: GetDomainConfigurationElementDetailsUseCase,
    private val getDomainConfigurationReferableElementsUseCase: GetDomainConfigurationReferableElementsUseCase,
    private val getDomainConfigurationCopyableElementsUseCase: GetDomainConfigurationCopyableElementsUseCase,
    private val createDomainConfigurationElementHeaderUseCase: CreateDomainConfigurationElementHeaderUseCase,
    private val createDomainConfigurationElementReferenceUseCase: CreateDomainConfigurationElementReferenceUseCase,
    private val deleteDomainConfigurationElementReferenceUseCase: DeleteDomainConfigurationElementReferenceUseCase,
    private val updateDomainConfigurationElementHeaderUseCase: UpdateDomainConfigurationElementHeaderUseCase,
    private val updateDomainConfigurationElementUseCase: UpdateDomainConfigurationElementUseCase,
    private val cloneDomainConfigurationElementUseCase: CloneDomainConfigurationElementUseCase,
    private val deleteConfigurationUseCase: DeleteDomainConfigurationUseCase,
    private val deleteConfigurationElementUseCase: DeleteDomainConfigurationElementUseCase,
    private val exportDomainConfigurationUseCase: ExportDomainConfigurationUseCase,
    private val importDomainConfigurationUseCase: ImportDomainConfigurationUseCase,
    private val verifyImportDomainConfigurationUseCase: VerifyImportDomainConfigurationUseCase
) : DomainConfigurationFacade {

    // Passes the delete command to deleteConfigurationUseCase, the field named unlike its type.
    // Nothing here checks that the target exists, so a missing configuration is handled only by
    // the use case.
    override fun deleteDomainConfiguration(command: DeleteDomainConfigurationCommand): DeleteDomainConfigurationResult =
        deleteConfigurationUseCase.handle(command)

    // Returns the tree that the tree use case builds for this query. Nothing is cached here, so
    // every call runs the use case again.
    override fun getDomainConfigurationTree(query: GetDomainConfigurationTreeQuery): DomainConfigurationTree =
        getDomainConfigurationTreeUseCase.handle(query)

    // Returns the use case's list of attribute nodes without filtering, sorting or defaulting, so
    // an empty list reaches the caller as it is.
    override fun getDomainConfigurationAttributeTree(query: GetDomainConfigurationAttributeTreeQuery): List<DomainConfigurationAttributesNode> =
        getDomainConfigurationAttributeTreeUseCase.handle(query)

    // Returns a bare domain object rather than a result wrapper. A collection that cannot be found
    // can therefore only show up as whatever the use case returns or throws.
    override fun getDomainConfigurationCollectionDetails(query: GetDomainConfigurationCollectionDetailsQuery): DomainConfigurationCollectionDetails =
        getDomainConfigurationCollectionDetailsUseCase.handle(query)

    // Follows the same pattern as the collection lookup above: the query goes to the element
    // details use case, and its domain object comes back directly.
    override fun getDomainConfigurationElementDetails(query: GetDomainConfigurationElementDetailsQuery): DomainConfigurationElementDetails =
        getDomainConfigurationElementDetailsUseCase.handle(query)

    // Forwards to the referable elements use case. This is separate from the copyable lookup
    // below, so each list is computed by its own use case and neither depends on the other.
    override fun getDomainConfigurationReferableElements(query: GetDomainConfigurationReferableElementsQuery): GetDomainConfigurationReferableElementsResult =
        getDomainConfigurationReferableElementsUseCase.handle(query)

    // Returns the copyable elements result as produced. A caller that clones an element usually
    // picks its source from this answer, but cloneDomainConfigurationElement does not check that.
    override fun getDomainConfigurationCopyableElements(query: GetDomainConfigurationCopyableElementsQuery): GetDomainConfigurationCopyableElementsResult =
        getDomainConfigurationCopyableElementsUseCase.handle(query)

    // Updates the element body through its own use case. Header changes go through
    // updateDomainConfigurationElementHeader instead, so one command does not cover both.
    override fun updateDomainConfigurationElement(command: UpdateDomainConfigurationElementCommand): UpdateDomainConfigurationElementResult =
        updateDomainConfigurationElementUseCase.handle(command)

    // Export is modelled as a query, not a command, yet it returns a dedicated result type. The
    // facade passes both through and does not itself build, encode or store the exported content.
    override fun exportDomainConfiguration(query: ExportDomainConfigurationQuery): ExportDomainConfigurationResult =
        exportDomainConfigurationUseCase.handle(query)

    // Creating a header goes through a dedicated use case. Its result type lives in the in.port
    // package, while the command type lives in dto; the facade only joins the two.
    override fun createDomainConfigurationElementHeader(command: CreateDomainConfigurationElementHeaderCommand): CreateDomainConfigurationElementHeaderResult =
        createDomainConfigurationElementHeaderUseCase.handle(command)

    // Kept separate from the element update above, so a header change reaches only
    // updateDomainConfigurationElementHeaderUseCase.
    override fun updateDomainConfigurationElementHeader(command: UpdateDomainConfigurationElementHeaderCommand): UpdateDomainConfigurationElementHeaderResult =
        updateDomainConfigurationElementHeaderUseCase.handle(command)

    // Creating a reference goes to its own use case. The facade does not check the referenced
    // element against getDomainConfigurationReferableElements, so any such rule lives in the use
    // case.
    override fun createDomainConfigurationElementReference(command: CreateDomainConfigurationElementReferenceCommand): CreateDomainConfigurationElementReferenceResult =
        createDomainConfigurationElementReferenceUseCase.handle(command)

    // This is the counterpart of reference creation. It removes only the reference, through
    // deleteDomainConfigurationElementReferenceUseCase, not the elements it joins.
    override fun deleteDomainConfigurationElementReference(command: DeleteDomainConfigurationElementReferenceCommand): DeleteDomainConfigurationElementReferenceResult =
        deleteDomainConfigurationElementReferenceUseCase.handle(command)

    // Import runs through its own use case, and the facade does not call
    // verifyImportDomainConfiguration first. A caller that wants a check before writing must make
    // both calls itself, verify first.
    override fun importDomainConfiguration(command: ImportDomainConfigurationCommand): ImportDomainConfigurationResult =
        importDomainConfigurationUseCase.handle(command)

    // Deletes a single element through deleteConfigurationElementUseCase. This is distinct from
    // deleteDomainConfiguration above, which goes to a different use case with a different
    // command.
    override fun deleteDomainConfigurationElement(command: DeleteDomainConfigurationElementCommand): DeleteDomainConfigurationElementResult =
        deleteConfigurationElementUseCase.handle(command)

    // Cloning gets its own command and result types. The new element's identity and placement are
    // decided entirely by the use case and returned in its result.
    override fun cloneDomainConfigurationElement(command: CloneDomainConfigurationElementCommand): CloneDomainConfigurationElementResult =
        cloneDomainConfigurationElementUseCase.handle(command)

    // Verification is a separate call from import and shares no state with it in this class. A
    // verify result does not carry over to a later importDomainConfiguration call unless the use
    // cases link them.
    override fun verifyImportDomainConfiguration(command: VerifyImportDomainConfigurationCommand): VerifyImportDomainConfigurationResult =
        verifyImportDomainConfigurationUseCase.handle(command)

}
