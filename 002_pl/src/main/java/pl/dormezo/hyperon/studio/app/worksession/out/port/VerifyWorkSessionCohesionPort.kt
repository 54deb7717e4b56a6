/*
 * Outbound port that checks one work session's cohesion and reports the result as a status.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus

interface VerifyWorkSessionCohesionPort {

    fun handle(event: VerifyWorkSessionCohesionEvent): WorkSessionCohesionStatus
}
