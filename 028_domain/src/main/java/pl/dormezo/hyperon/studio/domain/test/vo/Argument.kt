package pl.dormezo.hyperon.studio.domain.test.vo

/**
 * Represents external argument used in test case.
 */
open class Argument(val code: String, val type: Type, val value: String)
