/*
 * Implements RoleFacade by routing each of its six operations to one dedicated use case given to
 * the constructor, returning that use case's result unchanged. The facade keeps no state beyond
 * these references and adds no checks of its own. Access checks, validation and port calls all
 * happen inside the use cases' handle methods, so changes to role behaviour belong there rather
 * than here.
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

/**
 * Default aggregate over dedicated role use cases.
 */
class DefaultRoleFacade : RoleFacade {

    /**
     * The properties are vals declared without initializers, so this constructor is the only place
     * they get assigned. Adding a use case means adding both a parameter and an assignment here.
     */
    constructor(
        getRoleListUseCase: GetRoleListUseCase,
        importRolesUseCase: ImportRolesUseCase,
        exportRolesUseCase: ExportRolesUseCase,
        createRoleUseCase: CreateRoleUseCase,
        deleteRoleUseCase: DeleteRoleUseCase,
        updateRoleUseCase: UpdateRoleUseCase
    ) : super() {
        this.getRoleListUseCase = getRoleListUseCase
        this.importRolesUseCase = importRolesUseCase
        this.exportRolesUseCase = exportRolesUseCase
        this.createRoleUseCase = createRoleUseCase
        this.deleteRoleUseCase = deleteRoleUseCase
        this.updateRoleUseCase = updateRoleUseCase
    }

    private val getRoleListUseCase: GetRoleListUseCase
    private val importRolesUseCase: ImportRolesUseCase
    private val exportRolesUseCase: ExportRolesUseCase
    private val createRoleUseCase: CreateRoleUseCase
    private val deleteRoleUseCase: DeleteRoleUseCase
    private val updateRoleUseCase: UpdateRoleUseCase
    /**
     * The query goes straight through, and the returned list is whatever GetRoleListUseCase built
     * from its port's reply.
     */
    override fun getAll(query: GetRoleListQuery): GetRoleListResult {
        return getRoleListUseCase.handle(query)
    }

    override fun importRoles(command: ImportRolesCommand): ImportRolesResult {
        return importRolesUseCase.handle(command)
    }

    override fun exportRoles(command: ExportRolesCommand): ExportRolesResult {
        return exportRolesUseCase.handle(command)
    }

    /**
     * Create, delete and update each return the fixed SUCCESS value their use cases produce, so a
     * failure in those flows can only reach the caller as an exception.
     */
    override fun create(command: CreateRoleCommand): CreateRoleResult {
        return createRoleUseCase.handle(command)
    }

    override fun delete(command: DeleteRoleCommand): DeleteRoleResult {
        return deleteRoleUseCase.handle(command)
    }

    override fun update(command: UpdateRoleCommand): UpdateRoleResult {
        return updateRoleUseCase.handle(command)
    }
}
