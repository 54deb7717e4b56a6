/*
 * Declares one handler that turns a DeleteDomainTypeEvent, naming a type and a profile, into a
 * DeleteDomainTypeResult.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.port

import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeResult
import pl.dormezo.hyperon.studio.app.hdomain.out.port.DeleteDomainTypeEvent

interface DeleteDomainTypePort {
    fun handle(event: DeleteDomainTypeEvent) : DeleteDomainTypeResult
}
