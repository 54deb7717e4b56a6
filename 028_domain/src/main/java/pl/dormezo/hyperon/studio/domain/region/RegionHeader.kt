package pl.dormezo.hyperon.studio.domain.region

/**
 * The region and version an element is attached to, by code and version number.
 */
data class RegionHeader(
    val code: String,
    val version: String
)
