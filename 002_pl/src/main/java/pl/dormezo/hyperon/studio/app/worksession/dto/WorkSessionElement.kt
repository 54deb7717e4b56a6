/*
 * Immutable record of one work-session element: code, operation, element type, creation and
 * operation timestamps, plus nullable region version and group id.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.commons.Operation

data class WorkSessionElement(
    val id: Int,
    val code: String,
    val operation: Operation,
    val createDate: LocalDateTime,
    val operationDate: LocalDateTime,
    val elementType: ElementType,
    val regionVersion: String?,
    val groupId: Int?
)
