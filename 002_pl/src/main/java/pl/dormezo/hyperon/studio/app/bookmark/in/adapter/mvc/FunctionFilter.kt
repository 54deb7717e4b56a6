/*
 * Request form of a function bookmark filter: just the function code.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

data class FunctionFilter(
    val code: String,
)
