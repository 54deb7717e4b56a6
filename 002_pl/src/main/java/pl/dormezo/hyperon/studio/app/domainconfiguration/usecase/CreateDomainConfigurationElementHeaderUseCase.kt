/*
 * Creates an element header inside a collection identified by its path. After the profile access
 * check, it resolves the collection's numeric id, builds the event with that id, validates the
 * event and hands it to the outbound create port. To resolve the id, it asks the
 * collection-details port about the path and picks the first returned collection whose code equals
 * the last segment of the path. If no collection matches, it throws
 * DomainCollectionNotFoundException. Validation is applied to the event rather than the command,
 * so it checks exactly what the port will receive.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.CreateDomainConfigurationElementHeaderCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CreateDomainConfigurationElementHeaderResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.CreateDomainConfigurationElementHeaderValidator
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.DomainConfigurationBusinessValidationException
import pl.dormezo.hyperon.studio.app.exception.DomainCollectionNotFoundException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateDomainConfigurationElementHeaderUseCase(
    private val createDomainConfigurationElementHeaderPort: CreateDomainConfigurationElementHeaderPort,
    private val getDomainConfigurationCollectionDetailsPort: GetDomainConfigurationCollectionDetailsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateDomainConfigurationElementHeaderCommand, CreateDomainConfigurationElementHeaderResult> {

    override fun handle(
        input: CreateDomainConfigurationElementHeaderCommand
    ): CreateDomainConfigurationElementHeaderResult {
        authorizationFacade.checkCreateDomainConfigurationElementHeaderAccess(input.profileCode)
        // Resolution happens before validation, so an unknown collection fails with the not-found
        // exception even when the header data would also be invalid.
        val collectionId = getCollectionId(input.collectionPath, input.profileCode)
        val createDomainConfigurationElementHeaderInput = input.toEvent(collectionId)
        // A validation error throws DomainConfigurationBusinessValidationException, and the create
        // port is then not called.
        validate(createDomainConfigurationElementHeaderInput)
        createDomainConfigurationElementHeaderPort.handle(createDomainConfigurationElementHeaderInput)
        return CreateDomainConfigurationElementHeaderResult.SUCCESS
    }

    private fun getCollectionId(collectionPath: String, profileCode: String): Int {
        val collectionCode = getCollectionCode(collectionPath)
        val event = GetDomainConfigurationCollectionDetailsEvent(collectionPath, profileCode)
        // Only the first collection with a matching code is used; if several share that code, the
        // others are ignored.
        val collection = getDomainConfigurationCollectionDetailsPort.handle(event)
            .collections
            .firstOrNull { it.code == collectionCode }
        return collection?.id ?: throw DomainCollectionNotFoundException("Collection: '$collectionPath' not found!")
    }

    private fun validate(event: CreateDomainConfigurationElementHeaderEvent) {
        val validationResult = CreateDomainConfigurationElementHeaderValidator(event).validate()
        if (validationResult.isError()) {
            throw DomainConfigurationBusinessValidationException(validationResult)
        }
    }

    // The collection code is the last segment of the path.
    private fun getCollectionCode(collectionPath: String): String {
        // For example, 'root/products/cars' gives 'cars'. A path without '/' gives lastIndexOf -1,
        // so substring(0) returns the whole path. A trailing '/' yields an empty code.
        return collectionPath.substring(collectionPath.lastIndexOf("/") + 1)
    }
}
