/*
 * Changes the header of an element inside a domain configuration collection. handle builds the
 * element's path from the collection path and the old code for the access check, converts the
 * command to an event, and validates the header the event carries. Only then does it pass the
 * event to the port, and when no exception is thrown it returns the fixed SUCCESS result.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.UpdateDomainConfigurationElementHeaderCommand
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementHeaderResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.DomainConfigurationBusinessValidationException
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.validation.UpdateDomainConfigurationElementHeaderValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader

class UpdateDomainConfigurationElementHeaderUseCase(
        private val updateDomainConfigurationElementHeaderPort: UpdateDomainConfigurationElementHeaderPort,
        private val authorizationFacade: AuthorizationFacade
) : UseCase<UpdateDomainConfigurationElementHeaderCommand, UpdateDomainConfigurationElementHeaderResult> {


    /**
     * These are the brackets that wrap an element code when it is appended to a collection path.
     */
    private companion object {
        private const val ELEMENT_PREFIX = "["
        private const val ELEMENT_SUFFIX = "]"
    }


    override fun handle(input: UpdateDomainConfigurationElementHeaderCommand): UpdateDomainConfigurationElementHeaderResult {
        authorizationFacade.checkUpdateDomainConfigurationElementHeaderAccess(createElementPath(input), input.profileCode)
        // Validation runs on the event's header before the port call, so an invalid header throws
        // and nothing is sent. The also steps return the event itself, which the final let
        // ignores.
        return input.toEvent().also { validate(it.header) }
                .also(updateDomainConfigurationElementHeaderPort::handle)
                .let { UpdateDomainConfigurationElementHeaderResult.SUCCESS }
    }


    /**
     * For collection path a.b and old code x, this yields a.b[x], the path handed to the access
     * check.
     */
    private fun createElementPath(input: UpdateDomainConfigurationElementHeaderCommand): String =
            "${input.collectionPath}$ELEMENT_PREFIX${input.oldCode}$ELEMENT_SUFFIX"


    private fun validate(header: DomainConfigurationCollectionElementHeader) {
        val validator = UpdateDomainConfigurationElementHeaderValidator(header)
        validator.validate().takeIf { it.isError() }?.also { throw DomainConfigurationBusinessValidationException(it) }
    }
}
