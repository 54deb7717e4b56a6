/*
 * Attaches elements of one type, given as a set of codes, to chosen region versions.
 */
package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class AttachToRegionCommand(
    val type: ElementType,
    val codes: Set<String>,
    val regionCode: String,
    val versions: Set<String>,
    val profileCode: String
)
