/*
 * Turns the use-case ImportRolesResult into the JSON body of the import endpoint: the file name,
 * counts of total, imported, skipped and errored rows, and one element per detail row. from copies
 * every field across one to one, so the response holds nothing beyond what the result holds.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRoleStatus
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesResult

data class ImportRolesResponse(
    val fileName: String,
    val total: Int,
    val imported: Int,
    val skipped: Int,
    val errors: Int,
    val details: List<ImportedElement>,
) {

    data class ImportedElement(
        val name: String,
        val code: String?,
        val description: String?,
        val status: ImportRoleStatus,
    )

    companion object {
        fun from(result: ImportRolesResult): ImportRolesResponse {
            // Details keep the order of result.details, and an empty list gives empty details.
            val details = result.details.map {
                ImportedElement(
                    name = it.name,
                    code = it.code,
                    description = it.description,
                    status = it.status,
                )
            }
            return ImportRolesResponse(
                fileName = result.fileName,
                total = result.total,
                imported = result.imported,
                skipped = result.skipped,
                errors = result.errors,
                details = details,
            )
        }
    }
}
