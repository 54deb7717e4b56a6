/*
 * Sealed base for work session elements, so a when over its subclasses can be exhaustive without
 * an else branch.
 */
package pl.dormezo.hyperon.studio.domain.worksession

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.Operation

sealed class WorkSessionElement(
    val id: Int,
    val elementId: Int,
    val code: String,
    val operation: Operation,
    val createDate: LocalDateTime,
    val operationDate: LocalDateTime,
    val regionVersion: String?,
    val groupId: Int?
)
