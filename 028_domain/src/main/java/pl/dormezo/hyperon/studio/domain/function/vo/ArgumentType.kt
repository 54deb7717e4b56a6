/*
 * Wraps a function data type so argument types compare by value.
 */
package pl.dormezo.hyperon.studio.domain.function.vo

data class ArgumentType(val type: FunctionDataType)
