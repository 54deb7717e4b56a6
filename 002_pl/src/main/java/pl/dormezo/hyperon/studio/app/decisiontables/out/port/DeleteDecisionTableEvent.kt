/*
 * Deletion request: a set of table codes, so duplicates collapse, plus an optional profile.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

data class DeleteDecisionTableEvent(val codes: Set<String>, val profileCode: String?)
