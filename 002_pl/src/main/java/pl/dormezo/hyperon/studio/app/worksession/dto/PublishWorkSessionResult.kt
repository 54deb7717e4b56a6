/*
 * Reports one session's publish outcome; it defaults to success with an empty message.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import pl.dormezo.hyperon.studio.domain.worksession.action.Status

class PublishWorkSessionResult(
  val id: Int,
  val message: String = "",
  val status: Status = Status.SUCCESS
)
