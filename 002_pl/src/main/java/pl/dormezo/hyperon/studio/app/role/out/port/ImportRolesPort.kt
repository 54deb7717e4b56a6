/*
 * Outbound contract that performs an import and returns the inbound import result type directly.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesResult

fun interface ImportRolesPort {
    fun handle(event: ImportRolesEvent): ImportRolesResult
}
