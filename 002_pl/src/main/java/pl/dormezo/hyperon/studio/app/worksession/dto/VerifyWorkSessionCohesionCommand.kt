/*
 * Input naming the work session whose cohesion is to be verified.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

class VerifyWorkSessionCohesionCommand(
    val workSessionId: Int,
)
