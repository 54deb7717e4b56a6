/*
 * Shared constants: a maximum function code length and an argument separator.
 */
package pl.dormezo.hyperon.studio.domain.function

const val FUNCTION_CODE_MAX_LENGTH = 200
const val FUNCTION_ARGUMENT_SEPARATOR = "#"
