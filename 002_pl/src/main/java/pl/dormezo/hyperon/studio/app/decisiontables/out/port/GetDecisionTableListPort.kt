/*
 * Outbound contract that returns the listing rows matching the event's profile, page request and
 * filters.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableListingRow

interface GetDecisionTableListPort {
    fun handle(event: GetDecisionTableListEvent): List<DecisionTableListingRow>

}
