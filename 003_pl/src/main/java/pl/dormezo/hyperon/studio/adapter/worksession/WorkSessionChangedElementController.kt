/*
 * Drives the rebase step of a work session's changed-element processing: when elements need
 * rebasing it looks up the rebase status and applies it, then tells the stored handler to proceed.
 * setHandler must run before makeDecisionIfShouldBeProcess, which otherwise fails on a null
 * handler.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.core.worksession.RebaseServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.WorkSessionRebaseImpossibleStudioException
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionChangedElementDto
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener
import pl.dormezo.mpp.mp.service.worksession.ChangedElementController
import pl.dormezo.mpp.mp.service.worksession.ProcessHandler

class WorkSessionChangedElementController(
  private val rebaseServiceWrapper: RebaseServiceWrapper,
  private val workSessionId: Int
) : ChangedElementController {

  private var handler: ProcessHandler? = null

  override fun setHandler(handler: ProcessHandler?) {
    this.handler = handler
  }

  /**
   * Changed elements are ignored; a null or empty rebase collection skips the rebase, and the
   * handler is called with true unless the rebase throws.
   */
  override fun makeDecisionIfShouldBeProcess(
    changedElements: Collection<WorkSessionChangedElementDto?>?, toRebaseElements: Collection<WorkSessionChangedElementDto?>?
  ) {
    if (!toRebaseElements.isNullOrEmpty()) {
      rebaseIfPossible()
    }
    requireNotNull(handler).handleProcess(true)
  }

  override fun needDetails(): Boolean {
    return true
  }

  /**
   * Nothing to refresh, since the only state kept is the handler and the fixed session id.
   */
  override fun refresh() {

  }

  /**
   * A null status returns without rebasing; an impossible rebase throws with the work-session id,
   * so the handler is never told to proceed.
   */
  private fun rebaseIfPossible() {
    val rebaseStatus = rebaseServiceWrapper.findElementsToRebase(
      workSessionId, FakeProcessProgressListener()
    ) ?: return
    if (rebaseStatus.isRebasePossible()) {
      rebaseServiceWrapper.rebaseElements(rebaseStatus)
    } else {
      throw WorkSessionRebaseImpossibleStudioException(workSessionId)
    }
  }

}
