/*
 * Marks decision tables for deletion by code in the given profile, with aliases taken into
 * account.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DeleteDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DeleteDecisionTablePort

class DeleteDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper
) : DeleteDecisionTablePort {

    override fun handle(event: DeleteDecisionTableEvent) {
        // Every code in the event goes to the wrapper in a single call.
        parameterManagerWrapper.markParameterToDeleteConsideringAliases(event.codes, event.profileCode)
    }

}
