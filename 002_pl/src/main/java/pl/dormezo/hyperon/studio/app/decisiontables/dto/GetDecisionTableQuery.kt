/*
 * Identifies one decision table by code and an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

class GetDecisionTableQuery(
        val code: String,
        val profileCode: String?,
)
