/*
 * Gives element codes of a single ElementType, held as a Set so duplicates collapse, plus a
 * profile code.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class DetachFromRegionCommand(
    val type: ElementType,
    val codes: Set<String>,
    val profileCode: String
)
