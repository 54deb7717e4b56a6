/*
 * Outbound contract that produces the export result from no input, unlike the other ports.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ExportRolesResult

fun interface ExportRolesPort {
    fun handle(): ExportRolesResult
}
