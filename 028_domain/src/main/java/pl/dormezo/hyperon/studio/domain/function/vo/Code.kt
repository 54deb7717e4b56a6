/*
 * Wraps a code string so that codes compare by value.
 */
package pl.dormezo.hyperon.studio.domain.function.vo

data class Code(val code: String)
