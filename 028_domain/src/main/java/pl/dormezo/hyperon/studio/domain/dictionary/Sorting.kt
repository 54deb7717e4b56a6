package pl.dormezo.hyperon.studio.domain.dictionary

/**
 * The sort directions an output level may take.
 */
object Sorting {
    const val ASC = "asc"
    const val DESC = "desc"

    val ALL: List<String> = listOf(ASC, DESC)
}
