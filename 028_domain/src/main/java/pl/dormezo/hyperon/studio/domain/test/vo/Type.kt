package pl.dormezo.hyperon.studio.domain.test.vo

/**
 * The type name of a test case argument, as the engine names it (e.g. "string", "number").
 */
data class Type(private val value: String) {
    fun unwrap(): String = value
}
