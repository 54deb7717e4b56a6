/*
 * Describes one history entry: author, status, timestamp, operation, digest, optional
 * region-and-version text and whether it is actual; a plain class, so equality is by identity.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import java.time.LocalDateTime

class GetDecisionTableHistoryResult(
        val id: Int,
        val author: String,
        val status: GetDecisionTableHistoryResultStatus,
        val date: LocalDateTime,
        val operation: GetDecisionTableHistoryResultOperation,
        val digest: String,
        val regionAndVersionNumber: String?,
        val elementId: Int,
        val actual: Boolean,
)
