/*
 * Pairs listing rows with a total that is stored separately from entries.size.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

data class GetDecisionTablesResult(
    val entries: List<DecisionTableListingRow>,
    val total: Int)
