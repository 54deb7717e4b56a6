package pl.dormezo.hyperon.studio.domain.function.vo

/**
 * The language a function body is written in. The engine stores it as the lower-case name.
 */
enum class FunctionType {
    GROOVY,
    RHINO,
    PYTHON
}
