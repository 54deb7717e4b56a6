/*
 * Pairs a list of StudioFunction entries with a separate Int total count.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.domain.function.StudioFunction

data class GetFunctionListingResult(
    val entries: List<StudioFunction>,
    val total: Int,
)
