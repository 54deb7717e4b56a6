/*
 * Names a decision table by code and a history event to fetch.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

class GetHistoricalDecisionTableQuery(
    val code: String,
    val eventId: Int,
       )
