/*
 * Request naming the work session whose element profiles are to be fetched.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

data class GetProfilesOfWorkSessionElementsEvent(
  val id: WorkSessionId,
)
