/*
 * Outbound port mapping an element lookup event to owners of open sessions containing it.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import io.oblevik.studio.domain.worksession.WorkSessionOwner

interface GetOpenWorkSessionsContainingElementPort {
  fun handle(event: GetOpenWorkSessionsContainingElementEvent): List<WorkSessionOwner>
}
