/*
 * Wraps a plain Int in its own type; as a data class, two instances are equal exactly when their
 * numbers match.
 */
package pl.dormezo.hyperon.studio.domain.worksession.vo

data class WorkSessionId(val value: Int)
