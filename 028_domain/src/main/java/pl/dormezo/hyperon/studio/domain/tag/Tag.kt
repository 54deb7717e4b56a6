package pl.dormezo.hyperon.studio.domain.tag

/**
 * A tag that decision tables and functions are marked with; an access control tag also limits
 * who may change the elements it marks.
 */
data class Tag(
    val name: String,
    val description: String?,
    val accessControl: Boolean
)
