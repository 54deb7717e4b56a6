/*
 * Reports a user import: the file name, entry counts (total, imported, skipped, errors) and one
 * status per entry.
 */
package pl.dormezo.hyperon.studio.app.user.dto

data class ImportUsersResult(
    val filename: String,
    val total: Int,
    val imported: Int,
    val skipped: Int,
    val errors: Int,
    val importsStatus: List<Status>
) {

    /**
     * Outcome for one entry; login and description may be null.
     */
    data class Status(
        val login: String?,
        val succeed: Boolean,
        val description: String?
    )

}
