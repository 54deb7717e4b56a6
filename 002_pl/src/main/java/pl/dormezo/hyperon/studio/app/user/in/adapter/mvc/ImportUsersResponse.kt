/*
 * Turns an ImportUsersResult into the web response by copying its filename and counts unchanged
 * and rebuilding each per-login entry as the nested Status type.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersResult

data class ImportUsersResponse(val filename: String,
                               val total: Int,
                               val imported: Int,
                               val skipped: Int,
                               val errors: Int,
                               val importsStatus: List<Status>) {
    data class Status(val login: String?, val succeed: Boolean, val description: String?)

    companion object {
        /**
         * The counts are passed by position, so their order must match the constructor; map gives
         * one Status per source entry, in the same order.
         */
        fun from(result: ImportUsersResult): ImportUsersResponse {
            return ImportUsersResponse(
                    result.filename,
                    result.total,
                    result.imported,
                    result.skipped,
                    result.errors,
                    result.importsStatus.map { Status(it.login, it.succeed, it.description) })
        }
    }
}
