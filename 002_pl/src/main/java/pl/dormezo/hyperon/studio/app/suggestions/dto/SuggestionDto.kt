/*
 * One suggestion: text to show, its value and an optional description.
 */
package pl.dormezo.hyperon.studio.app.suggestions.dto

data class SuggestionDto(val display: String, val value: String, val description: String?)
