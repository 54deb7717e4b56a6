/*
 * Lists the three kinds of change a history entry can record.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

enum class GetDecisionTableHistoryResultOperation {
    CREATE, UPDATE, DELETE
}
