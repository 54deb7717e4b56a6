/*
 * Passes rebase calls straight to the core RebaseService; the RebaseStatus that
 * findElementsToRebase returns for a session is the type rebaseElements takes, so the two can be
 * chained.
 */
package pl.dormezo.hyperon.studio.adapter.core.worksession

import pl.dormezo.hyperon.core.rebase.RebaseService
import pl.dormezo.mpp.mp.api.dto.worksession.RebaseStatus
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener

class RebaseServiceWrapper(private val rebaseService: RebaseService) {

    fun findElementsToRebase(sessionId: Int, listener: ProcessProgressListener?): RebaseStatus? =
            rebaseService.findElementsToRebase(sessionId, listener)

    fun rebaseElements(toRebase: RebaseStatus?) {
        rebaseService.rebaseElements(toRebase)
    }
}
