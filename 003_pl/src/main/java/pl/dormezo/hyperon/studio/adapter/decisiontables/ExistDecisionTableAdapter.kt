package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTablePort

/**
 * Answers whether a decision table with the given code exists.
 */
class ExistDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper
) : ExistDecisionTablePort {

    override fun handle(event: ExistDecisionTableEvent): Boolean {
        // Existence is checked by the event's code alone.
        return parameterManagerWrapper.exists(event.code)
    }

}
