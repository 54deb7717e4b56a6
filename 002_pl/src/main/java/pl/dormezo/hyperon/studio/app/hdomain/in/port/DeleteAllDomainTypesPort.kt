/*
 * Declares one handler that turns a DeleteAllDomainTypesEvent, scoped by profile code, into a
 * DeleteAllDomainTypesResult.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.port

import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesResult
import pl.dormezo.hyperon.studio.app.hdomain.out.port.DeleteAllDomainTypesEvent

interface DeleteAllDomainTypesPort {
    fun handle(event: DeleteAllDomainTypesEvent) : DeleteAllDomainTypesResult
}
