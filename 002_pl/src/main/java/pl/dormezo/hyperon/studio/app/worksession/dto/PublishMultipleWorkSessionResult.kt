/*
 * Collects the per-session outcomes of publishing several work sessions.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

data class PublishMultipleWorkSessionResult(val sessions: List<PublishWorkSessionResult>)
