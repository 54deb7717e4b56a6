/*
 * One page of session elements alongside a separate Long total.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionElement

data class GetWorkSessionElementsResult(
  val total: Long,
  val entries: List<WorkSessionElement>,
) {
  companion object {
    /**
     * Shared empty result: total 0 and no entries.
     */
    val EMPTY = GetWorkSessionElementsResult(0, listOf())
  }
}
