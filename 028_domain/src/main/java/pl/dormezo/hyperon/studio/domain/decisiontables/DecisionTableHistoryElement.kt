/*
 * Records one entry in a decision table's change history: who performed which operation and when,
 * with a digest, the element id, the status and an actual flag.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.commons.Operation

class DecisionTableHistoryElement(
    val id: Int,
    val author: String,
    val status: Status,
    val date: LocalDateTime,
    val operation: Operation,
    val digest: String,
    val elementId: Int,
    val regionAndVersionNumber: String?,
    val actual: Boolean) {

    enum class Status {
        OPEN, REJECTED, PUBLISHED
    }
}
