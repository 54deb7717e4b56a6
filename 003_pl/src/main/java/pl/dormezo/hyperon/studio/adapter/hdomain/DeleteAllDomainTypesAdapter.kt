/*
 * Deletes every domain type of the profile named in the event through DomainTypeServiceWrapper and
 * returns a new, empty result.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesResult
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteAllDomainTypesPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.DeleteAllDomainTypesEvent

class DeleteAllDomainTypesAdapter(private val domainTypeServiceWrapper: DomainTypeServiceWrapper) : DeleteAllDomainTypesPort {

    /**
     * The result carries no data and is returned the same way however many types were removed, so
     * a failure can only surface as an exception from deleteAll.
     */
    override fun handle(event: DeleteAllDomainTypesEvent): DeleteAllDomainTypesResult {
        domainTypeServiceWrapper.deleteAll(Profile(event.profileCode))
        return DeleteAllDomainTypesResult()
    }
}
