/*
 * Pairs a user-defined type code with its distinct string values.
 */
package pl.dormezo.hyperon.studio.app.dictionary.dto

data class UserDefinedTypeResult(
    val code: String,
    val values: Set<String>
)
