/*
 * Names, by id alone, the work session whose cohesion should be checked.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

data class VerifyWorkSessionCohesionEvent(
    val id: Int
)
