/*
 * Carries one element code together with its ComparisonStatus as an immutable value.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.domain.extract.ComparisonStatus

data class ExtractComparisonStatusResponse(
    val elementCode: String,
    val status: ComparisonStatus,
)
