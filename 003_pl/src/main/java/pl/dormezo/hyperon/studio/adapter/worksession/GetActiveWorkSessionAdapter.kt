/*
 * Fetches the active work session through the wrapper, passing false, and maps it to the domain
 * WorkSession; returns null when the wrapper returns none.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetActiveWorkSessionPort
import pl.dormezo.hyperon.studio.domain.worksession.WorkSession

class GetActiveWorkSessionAdapter(
    private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : GetActiveWorkSessionPort {

    override fun handle(): WorkSession? =
        workSessionServiceWrapper.getActiveWorkSession(false)?.let(WorkSessionMapper::map)
}
