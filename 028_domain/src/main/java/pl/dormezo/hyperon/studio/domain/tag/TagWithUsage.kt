package pl.dormezo.hyperon.studio.domain.tag

/**
 * A tag and whether any element is marked with it.
 */
data class TagWithUsage(
    val tag: Tag,
    val used: Boolean
)
