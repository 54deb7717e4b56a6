package pl.dormezo.hyperon.studio.domain.tag

/**
 * The outcome of importing one tag.
 */
data class TagImportResult(
    val tagName: String,
    val message: String?,
    val status: Status
) {
    enum class Status {
        SUCCESS,
        SKIP,
        ERROR;

        companion object {
            /**
             * Maps an importer's status name (OK, WARNING, SKIP, ERROR): a tag imported with a
             * warning still counts as imported.
             */
            fun from(name: String): Status = when (name) {
                "OK", "WARNING", "SUCCESS" -> SUCCESS
                "SKIP" -> SKIP
                "ERROR" -> ERROR
                else -> throw IllegalArgumentException("Unknown import status: $name")
            }
        }
    }
}
