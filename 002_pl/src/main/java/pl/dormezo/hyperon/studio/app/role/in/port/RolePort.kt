/*
 * Declares the inbound role operations: listing, importing, exporting, creating, deleting and
 * updating roles. Each operation takes one query or command object and returns its own result
 * type, so callers depend only on this contract and not on how roles are stored or changed.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.port

import pl.dormezo.hyperon.studio.app.role.dto.CreateRoleCommand
import pl.dormezo.hyperon.studio.app.role.dto.CreateRoleResult
import pl.dormezo.hyperon.studio.app.role.dto.DeleteRoleCommand
import pl.dormezo.hyperon.studio.app.role.dto.DeleteRoleResult
import pl.dormezo.hyperon.studio.app.role.dto.GetRoleListQuery
import pl.dormezo.hyperon.studio.app.role.dto.GetRoleListResult
import pl.dormezo.hyperon.studio.app.role.dto.UpdateRoleCommand
import pl.dormezo.hyperon.studio.app.role.dto.UpdateRoleResult
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ExportRolesCommand
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ExportRolesResult
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesCommand
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesResult

interface RolePort {
    fun getAll(query: GetRoleListQuery): GetRoleListResult
    /**
     * Import and export use DTOs from the inbound adapter package, while the other operations use
     * the shared role DTOs.
     */
    fun importRoles(command: ImportRolesCommand): ImportRolesResult
    fun exportRoles(command: ExportRolesCommand): ExportRolesResult
    fun create(command: CreateRoleCommand): CreateRoleResult
    fun delete(command: DeleteRoleCommand): DeleteRoleResult
    fun update(command: UpdateRoleCommand): UpdateRoleResult
}
