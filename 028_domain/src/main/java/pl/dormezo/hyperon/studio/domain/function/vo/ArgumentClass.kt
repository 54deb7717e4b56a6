/*
 * Wraps the canonical class name used by a specified-class argument.
 */
package pl.dormezo.hyperon.studio.domain.function.vo

data class ArgumentClass(val specifiedClassCanonicalName: String)
