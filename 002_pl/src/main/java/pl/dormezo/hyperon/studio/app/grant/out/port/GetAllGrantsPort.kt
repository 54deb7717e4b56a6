/*
 * Outbound source whose returned Grant list GetAllGrantsUseCase hands back to its caller
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.grant.out.port

import pl.dormezo.hyperon.studio.domain.grant.Grant

interface GetAllGrantsPort {
    fun handle(event: GetAllGrantsEvent): List<Grant>
}
