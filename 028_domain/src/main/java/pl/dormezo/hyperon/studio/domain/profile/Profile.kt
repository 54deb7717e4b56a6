package pl.dormezo.hyperon.studio.domain.profile

/**
 * A domain profile; isUsed tells whether any element belongs to it.
 */
data class Profile(
    val code: String,
    val description: String?,
    val isUsed: Boolean
)
