/*
 * Outbound contract that returns the one DecisionTable picked by code and optional profile.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

interface GetDecisionTablePort {

    fun handle(event: GetDecisionTableEvent): DecisionTable

}
