/*
 * Holds the one code whose existence ExistDecisionTablePort checks.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

data class ExistDecisionTableEvent(val code: String)
