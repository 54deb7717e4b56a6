/*
 * Request for one page of a session's elements, with nullable type and code filters and a Spring
 * Pageable.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import org.springframework.data.domain.Pageable

import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsQuery
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

data class GetWorkSessionElementsEvent(
  val sessionId: WorkSessionId,
  val filters: Filters,
  val pageable: Pageable,
) {
  data class Filters(
    val type: ElementType?,
    val code: String?,
  ) {
    companion object {
      /**
       * Copies type and code from the query's filters into the outbound filter type.
       */
      fun fromQueryFilters(filters: GetWorkSessionElementsQuery.Filters): Filters =
        Filters(
          type = filters.type,
          code = filters.code,
        )
    }
  }
}
