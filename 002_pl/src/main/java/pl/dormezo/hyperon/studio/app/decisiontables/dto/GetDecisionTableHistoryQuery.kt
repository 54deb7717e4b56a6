/*
 * Identifies a decision table's history by code, with an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

class GetDecisionTableHistoryQuery(
        val code: String,
        val profileCode: String?,
)
