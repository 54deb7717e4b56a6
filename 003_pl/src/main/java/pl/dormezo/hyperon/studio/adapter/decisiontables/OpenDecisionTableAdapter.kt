/*
 * Starts editing a decision table by forwarding its code, the event's emptyMatrix flag and an
 * optional profile to ParameterManagerWrapper.beginEdit.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.OpenDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.OpenDecisionTablePort

open class OpenDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper
) : OpenDecisionTablePort {

    /**
     * Runs under SessionBinder with shouldCreateNew set to false; the method body itself does no
     * session handling.
     */
    @SessionBinder(shouldCreateNew = false)
    override fun handle(event: OpenDecisionTableEvent) {
        val code = event.code
        val hasBaseOnMatrix = event.emptyMatrix
        val profile = event.profileCode?.let { Profile(it) }
        parameterManagerWrapper.beginEdit(code, hasBaseOnMatrix, profile)
    }
}
