/*
 * Outbound port for the active work session; the nullable return allows none.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.WorkSession

interface GetActiveWorkSessionPort {
  fun handle(): WorkSession?
}
