/*
 * Decision table kind of work session element; it adds no state and passes every constructor
 * argument unchanged to WorkSessionElement, which holds them as properties.
 */
package pl.dormezo.hyperon.studio.domain.worksession

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.commons.Operation

class DecisionTable(
    id: Int,
    elementId: Int,
    code: String,
    operation: Operation,
    createDate: LocalDateTime,
    operationDate: LocalDateTime,
    regionVersion: String?,
    groupId: Int?
) : WorkSessionElement(id, elementId, code, operation, createDate, operationDate, regionVersion, groupId)
