/*
 * Wires the role adapters into Spring, each a bean implementing a role port (list, create, update,
 * delete) or handling export and import. The four collaborators arrive nullable, either injected
 * or passed through the nested Builder. Each bean method checks only the collaborators it needs
 * with requireNotNull, so a missing one fails just the beans that use it, when they are created.
 * Create and update get their grant lookup from grantsService(), and export builds its workbook
 * through rolesExcelCreator().
 */
package pl.dormezo.hyperon.studio.adapter.role

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.role.RoleImporterWrapper
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.role.export.RolesExcelCreator
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.role.out.port.CreateRolePort
import pl.dormezo.hyperon.studio.app.role.out.port.DeleteRolePort
import pl.dormezo.hyperon.studio.app.role.out.port.GetRoleListPort
import pl.dormezo.hyperon.studio.app.role.out.port.UpdateRolePort

/**
 * With proxyBeanMethods = false, calling grantsService() or rolesExcelCreator() from another bean
 * method is a plain call, so each caller gets its own new instance rather than the container's
 * bean.
 */
@Configuration(proxyBeanMethods = false)
internal class RoleAdaptersConfiguration(
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper?,
    private val systemRightServiceWrapper: SystemRightServiceWrapper?,
    private val labelMessageFactory: LabelMessageFactory?,
    private val roleImporterWrapper: RoleImporterWrapper?,
) {
    /**
     * Only the two service wrappers have fluent setters; the label factory and importer must be
     * set through the constructor or the public var properties, or build() leaves them null.
     */
    data class Builder(
        var systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper? = null,
        var systemRightServiceWrapper: SystemRightServiceWrapper? = null,
        var labelMessageFactory: LabelMessageFactory? = null,
        var roleImporterWrapper: RoleImporterWrapper? = null,
    ) {
        fun systemRoleManagementServiceAdapter(systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper) =
            apply { this.systemRoleManagementServiceWrapper = systemRoleManagementServiceWrapper }

        fun systemRightServiceCoreAdapter(systemRightServiceWrapper: SystemRightServiceWrapper) =
            apply { this.systemRightServiceWrapper = systemRightServiceWrapper }

        /**
         * build() performs no null checks; a missing collaborator only surfaces when a bean method
         * that needs it runs.
         */
        fun build() =
            RoleAdaptersConfiguration(
                systemRoleManagementServiceWrapper,
                systemRightServiceWrapper,
                labelMessageFactory,
                roleImporterWrapper
            )
    }

    /**
     * requireNotNull throws IllegalArgumentException here if no management wrapper was supplied.
     */
    @Bean
    internal fun getRoleListAdapter(): GetRoleListPort = GetRoleListAdapter(
        requireNotNull(systemRoleManagementServiceWrapper)
    )

    @Bean
    internal fun createRoleAdapter(): CreateRolePort =
        CreateRoleAdapter(requireNotNull(systemRoleManagementServiceWrapper), grantsService())

    @Bean
    internal fun rolesExcelCreator(): RolesExcelCreator = RolesExcelCreator(requireNotNull(labelMessageFactory))

    @Bean
    internal fun exportRolesAdapter(): ExportRolesAdapter = ExportRolesAdapter(
        requireNotNull(systemRoleManagementServiceWrapper),
        requireNotNull(systemRightServiceWrapper),
        rolesExcelCreator()
    )

    @Bean
    internal fun importRolesAdapter(): ImportRolesAdapter = ImportRolesAdapter(requireNotNull(roleImporterWrapper))

    @Bean
    internal fun deleteRoleAdapter(): DeleteRolePort = DeleteRoleAdapter(requireNotNull(systemRoleManagementServiceWrapper))

    @Bean
    internal fun updateRoleAdapter(): UpdateRolePort =
        UpdateRoleAdapter(requireNotNull(systemRoleManagementServiceWrapper), grantsService())

    @Bean
    internal fun grantsService() = GrantsService(requireNotNull(systemRightServiceWrapper))
}
