package pl.dormezo.hyperon.studio.adapter.core.profile

/**
 * Holds a profile's code as an immutable value with data-class equality.
 */
data class Profile(
        val code: String
)
