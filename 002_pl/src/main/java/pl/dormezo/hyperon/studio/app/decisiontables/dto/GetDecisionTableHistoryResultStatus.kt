/*
 * Lists the three statuses a history entry may carry.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

enum class GetDecisionTableHistoryResultStatus {
    OPEN, REJECTED, PUBLISHED
}
