/*
 * Wraps the listing rows and total count for the HTTP response, converting each domain row through
 * DecisionTableListingRowResponse.from in its original order.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.decisiontables.GetDecisionTablesResult

data class GetDecisionTablesResponse(val entries: List<DecisionTableListingRowResponse>, val total: Int) {

    companion object {
        fun from(result: GetDecisionTablesResult) =
            with(result) {
                GetDecisionTablesResponse(entries.map { DecisionTableListingRowResponse.from(it) }, total)
            }
    }
}
