/*
 * Response that pairs an element code with its comparison status against an extract.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.extract.ComparisonStatus

data class CompareWithExtractDecisionTableResponse(
    val elementCode: String,
    val status: ComparisonStatus,
)
