/*
 * Output port that loads one full work session for the given event.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.WorkSession

interface GetWorkSessionPort {
    fun handle(event: GetWorkSessionEvent): WorkSession
}
