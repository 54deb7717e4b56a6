/*
 * Request for the element count of a work session, keyed by a raw Int id.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

data class GetWorkSessionElementsCountEvent(
  val id: Int,
)
