package pl.dormezo.hyperon.studio.app.bookmark.dto

/**
 * The stored bookmark filter calls the function code parameterName.
 */
data class FunctionFilter(
    val code: String,
) {
    val parameterName: String get() = code

    companion object {
        operator fun invoke(parameterName: String) = FunctionFilter(code = parameterName)
    }
}
