/*
 * Duplicates a decision table. It loads the original by code and profile, makes a copy with a new
 * code, and has the wrapper clone the original into that copy.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DuplicateDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DuplicateDecisionTablePort
import pl.dormezo.mpp.mp.api.dto.ParameterDto

class DuplicateDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper
) : DuplicateDecisionTablePort {

    override fun handle(event: DuplicateDecisionTableEvent) {
        val originalParameter = parameterManagerWrapper.get(event.originalCode, event.profileCode)
        val duplicate = duplicate(originalParameter, event.code)
        // The original is passed along with the new copy, so the wrapper receives both the source
        // and the target of the clone.
        parameterManagerWrapper.clone(originalParameter, duplicate, event.profileCode)
    }

    /**
     * Returns a copy with id set to 0 and the new code, and the fetched original is left as it
     * was.
     */
    private fun duplicate(original: ParameterDto, newCode: String) =
        original.copy().apply {
            id = 0
            code = newCode
        }

}
