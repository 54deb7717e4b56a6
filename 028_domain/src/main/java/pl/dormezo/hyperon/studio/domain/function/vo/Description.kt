/*
 * Wraps description text as a value object compared by content.
 */
package pl.dormezo.hyperon.studio.domain.function.vo

data class Description(val description: String)
