/*
 * Wraps a list of user-defined types, each a code with its allowed values.
 */
package pl.dormezo.hyperon.studio.domain.dictionary

data class UserDefinedTypes(
    val userDefinedTypes: List<UserDefinedType>
)
