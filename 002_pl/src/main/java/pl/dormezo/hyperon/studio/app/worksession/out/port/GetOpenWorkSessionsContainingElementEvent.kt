/*
 * Lookup key for open sessions holding an element; regionVersionId may be null.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class GetOpenWorkSessionsContainingElementEvent(
  val name: String,
  val type: ElementType,
  val regionVersionId: Int?,
)
