package pl.dormezo.hyperon.studio.app.bookmark.dto

data class FunctionFilter(
    val code: String,
)
