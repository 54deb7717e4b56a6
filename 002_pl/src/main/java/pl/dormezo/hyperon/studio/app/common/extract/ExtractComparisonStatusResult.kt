/*
 * Pairs an extract element code with its comparison status.
 */
package pl.dormezo.hyperon.studio.app.common.extract

import pl.dormezo.hyperon.studio.domain.extract.ComparisonStatus

data class ExtractComparisonStatusResult(val elementCode: String, val status: ComparisonStatus)
