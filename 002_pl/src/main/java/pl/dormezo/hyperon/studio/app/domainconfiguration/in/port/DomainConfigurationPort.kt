/*
 * Declares the inbound operations on a domain configuration. They read its tree, attribute tree
 * and collection or element details, and list referable and copyable elements. They also edit,
 * delete, clone and link elements, and export, verify and import whole configurations. Each
 * operation takes exactly one command or query value, so callers depend only on these value
 * classes. The query classes in this package carry plain strings: a profile code and, where a
 * collection or element is targeted, a path. Nothing in the interface holds state or fixes an
 * order of calls.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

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
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationElementDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree

/**
 * Kotlin interface members without bodies are abstract, so an implementing class must supply every
 * one of these operations.
 */
interface DomainConfigurationPort {

    fun deleteDomainConfiguration(command: DeleteDomainConfigurationCommand): DeleteDomainConfigurationResult

    fun getDomainConfigurationTree(query: GetDomainConfigurationTreeQuery): DomainConfigurationTree

    /**
     * Unlike getDomainConfigurationTree, this returns a bare list of attribute nodes rather than a
     * single wrapper type, and its query holds only a profile code.
     */
    fun getDomainConfigurationAttributeTree(query: GetDomainConfigurationAttributeTreeQuery): List<DomainConfigurationAttributesNode>

    fun getDomainConfigurationCollectionDetails(query: GetDomainConfigurationCollectionDetailsQuery): DomainConfigurationCollectionDetails

    fun getDomainConfigurationElementDetails(query: GetDomainConfigurationElementDetailsQuery): DomainConfigurationElementDetails

    /**
     * The result carries references as plain strings rather than element objects, and the query
     * selects a collection by its path.
     */
    fun getDomainConfigurationReferableElements(query: GetDomainConfigurationReferableElementsQuery): GetDomainConfigurationReferableElementsResult

    /**
     * The result lists elements to copy as plain strings, and the query selects the collection by
     * its path.
     */
    fun getDomainConfigurationCopyableElements(query: GetDomainConfigurationCopyableElementsQuery): GetDomainConfigurationCopyableElementsResult

    fun updateDomainConfigurationElement(command: UpdateDomainConfigurationElementCommand): UpdateDomainConfigurationElementResult

    /**
     * Export is modelled as a read-only query, while import below takes a command.
     */
    fun exportDomainConfiguration(query: ExportDomainConfigurationQuery): ExportDomainConfigurationResult

    fun importDomainConfiguration(command: ImportDomainConfigurationCommand): ImportDomainConfigurationResult

    fun createDomainConfigurationElementHeader(command: CreateDomainConfigurationElementHeaderCommand): CreateDomainConfigurationElementHeaderResult

    fun updateDomainConfigurationElementHeader(command: UpdateDomainConfigurationElementHeaderCommand): UpdateDomainConfigurationElementHeaderResult

    fun createDomainConfigurationElementReference(command: CreateDomainConfigurationElementReferenceCommand): CreateDomainConfigurationElementReferenceResult

    fun deleteDomainConfigurationElementReference(command: DeleteDomainConfigurationElementReferenceCommand): DeleteDomainConfigurationElementReferenceResult

    fun deleteDomainConfigurationElement(command: DeleteDomainConfigurationElementCommand): DeleteDomainConfigurationElementResult

    fun cloneDomainConfigurationElement(command: CloneDomainConfigurationElementCommand): CloneDomainConfigurationElementResult

    /**
     * Verification has its own command and result types, separate from importDomainConfiguration,
     * and nothing here enforces calling it before an import.
     */
    fun verifyImportDomainConfiguration(command: VerifyImportDomainConfigurationCommand): VerifyImportDomainConfigurationResult

}
