/*
 * Declares the facade contract for listing, importing, exporting, creating, deleting and updating
 * roles, overriding these six RolePort members with the same command and result types.
 * DefaultRoleFacade implements it by delegating each method to its matching use case. Create,
 * delete, update and list use types from the role dto package, while import and export use types
 * from the in adapter's dto package.
 */
package pl.dormezo.hyperon.studio.app.role.usecases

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
import pl.dormezo.hyperon.studio.app.role.`in`.port.RolePort

/**
 * Aggregate facade over the role operations.
 */
interface RoleFacade : RolePort {
    override fun getAll(query: GetRoleListQuery): GetRoleListResult
    override fun importRoles(command: ImportRolesCommand): ImportRolesResult
    override fun exportRoles(command: ExportRolesCommand): ExportRolesResult
    override fun create(command: CreateRoleCommand): CreateRoleResult
    override fun delete(command: DeleteRoleCommand): DeleteRoleResult
    override fun update(command: UpdateRoleCommand): UpdateRoleResult
}
