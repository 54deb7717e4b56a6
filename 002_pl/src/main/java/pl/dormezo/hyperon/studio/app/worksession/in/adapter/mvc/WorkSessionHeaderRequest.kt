/*
 * Carries a session id and an optional description capped at 512 characters, and converts both
 * into a WorkSessionHeader.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionHeader
import javax.validation.constraints.Size

data class WorkSessionHeaderRequest(
    val id: Int,
    @field:Size(max = 512)
    val description: String?,
) {
    fun toDomainObject() = WorkSessionHeader(id, description)
}
