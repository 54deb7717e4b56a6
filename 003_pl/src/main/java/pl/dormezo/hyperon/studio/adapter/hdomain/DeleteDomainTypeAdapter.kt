/*
 * Deletes one domain type by code for a profile, but only after the type is found and the service
 * wrapper confirms it may be removed.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.exception.DomainTypeCannotBeDeletedException
import pl.dormezo.hyperon.studio.app.exception.DomainTypeNotFoundStudioException
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.DeleteDomainTypeEvent

class DeleteDomainTypeAdapter(private val domainTypeServiceWrapper: DomainTypeServiceWrapper) : DeleteDomainTypePort {

    /**
     * The only return value is SUCCESS, and both refusals are exceptions. A missing code throws
     * DomainTypeNotFoundStudioException, and a type the wrapper reports as not removable throws
     * DomainTypeCannotBeDeletedException before delete is reached.
     */
    override fun handle(event: DeleteDomainTypeEvent): DeleteDomainTypeResult {
        val profile = Profile(event.profileCode)
        val type = domainTypeServiceWrapper.getType(event.typeCode, profile) ?: throw DomainTypeNotFoundStudioException(event.typeCode)
        val isValidToRemove = domainTypeServiceWrapper.isTypeValidToRemove(type, profile)
        if (!isValidToRemove) {
            throw DomainTypeCannotBeDeletedException(event.typeCode)
        }
        // The deletion itself goes by code. The looked-up DTO is used only for the removability
        // check.
        domainTypeServiceWrapper.delete(event.typeCode, profile)
        return DeleteDomainTypeResult.SUCCESS
    }
}
