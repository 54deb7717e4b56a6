package io.oblevik.studio.domain.worksession

/**
 * The user who owns an open work session, with the session's id.
 */
data class WorkSessionOwner(
    val owner: String,
    val workSessionId: Int
)
