/*
 * Carries one match: the owner and id of an open work session.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

data class GetOpenWorkSessionsContainingElementResult(
        val owner: String,
        val workSessionId: Int
)
