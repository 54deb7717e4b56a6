package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * The outcome of an import of a domain definition or configuration: one status for each imported
 * group (file), with the phase it ended in.
 */
data class ImportResult(
    val groupStatuses: List<GroupImportStatus>
) {
    val errorsCount: Int
        get() = groupStatuses.count { it.status == GroupImportStatus.Status.ERROR }

    val warningsCount: Int
        get() = groupStatuses.count { it.status == GroupImportStatus.Status.WARNING }

    val succeededCount: Int
        get() = groupStatuses.count { it.succeed }

    fun hasErrors(): Boolean = errorsCount > 0

    data class GroupImportStatus(
        val name: String?,
        val code: String?,
        val succeed: Boolean,
        val phase: Phase,
        val status: Status,
        val faultInfo: String?
    ) {
        enum class Phase {
            VALIDATION,
            IMPORT
        }

        enum class Status {
            INFO,
            SKIP,
            WARNING,
            ERROR
        }
    }
}
