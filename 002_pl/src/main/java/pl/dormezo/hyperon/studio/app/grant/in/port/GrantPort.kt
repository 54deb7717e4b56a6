/*
 * Inbound contract for creating, listing, deleting and updating grants. Each call takes a command
 * or query object, and listing returns domain Grant objects directly.
 */
package pl.dormezo.hyperon.studio.app.grant.`in`.port

import pl.dormezo.hyperon.studio.app.grant.dto.GetAllGrantsQuery
import pl.dormezo.hyperon.studio.app.grant.dto.UpdateGrantResult
import pl.dormezo.hyperon.studio.domain.grant.Grant

interface GrantPort {
    fun create(command: CreateGrantCommand): CreateGrantResult
    fun getAllGrants(query: GetAllGrantsQuery): List<Grant>
    fun delete(command: DeleteGrantCommand): DeleteGrantResult
    fun update(command: UpdateGrantCommand): UpdateGrantResult
}
