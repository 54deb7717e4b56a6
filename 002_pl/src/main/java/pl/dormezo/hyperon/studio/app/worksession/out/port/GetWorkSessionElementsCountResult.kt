/*
 * Element count as Long, matching the Long total in GetWorkSessionElementsResult.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

data class GetWorkSessionElementsCountResult(
  val count: Long,
)
