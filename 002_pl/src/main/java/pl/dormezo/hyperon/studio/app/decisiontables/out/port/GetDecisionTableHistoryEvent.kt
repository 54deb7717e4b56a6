/*
 * Holds the table code whose history entries are requested.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

class GetDecisionTableHistoryEvent(val code: String)
