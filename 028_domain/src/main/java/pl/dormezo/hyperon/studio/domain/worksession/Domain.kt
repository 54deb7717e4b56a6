/*
 * Domain kind of work session element; it adds no state and forwards all eight arguments, in
 * order, to WorkSessionElement.
 */
package pl.dormezo.hyperon.studio.domain.worksession

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.Operation

class Domain(
    id: Int,
    elementId: Int,
    code: String,
    operation: Operation,
    createDate: LocalDateTime,
    operationDate: LocalDateTime,
    regionVersion: String?,
    groupId: Int?
) : WorkSessionElement(id, elementId, code, operation, createDate, operationDate, regionVersion, groupId)
