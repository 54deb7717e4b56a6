package pl.dormezo.hyperon.studio.domain.dictionary

/**
 * A type defined by the user: its code and the values it allows.
 */
data class UserDefinedType(
    val code: String,
    val values: Set<String>
)
