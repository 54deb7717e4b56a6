/*
 * Wires the role use cases into one DefaultRoleFacade bean. The ports, AuthorizationFacade and
 * LabelMessageFactory come in through the constructor. Every use case gets its own port and the
 * shared AuthorizationFacade, and only ImportRolesUseCase also gets the label factory. Because
 * proxyBeanMethods is false, calling roleFacade() directly builds a new facade instead of
 * returning the container's instance.
 */
package pl.dormezo.hyperon.studio.app.role

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.role.out.port.CreateRolePort
import pl.dormezo.hyperon.studio.app.role.out.port.DeleteRolePort
import pl.dormezo.hyperon.studio.app.role.out.port.ExportRolesPort
import pl.dormezo.hyperon.studio.app.role.out.port.GetRoleListPort
import pl.dormezo.hyperon.studio.app.role.out.port.ImportRolesPort
import pl.dormezo.hyperon.studio.app.role.out.port.UpdateRolePort
import pl.dormezo.hyperon.studio.app.role.usecases.CreateRoleUseCase
import pl.dormezo.hyperon.studio.app.role.usecases.DefaultRoleFacade
import pl.dormezo.hyperon.studio.app.role.usecases.DeleteRoleUseCase
import pl.dormezo.hyperon.studio.app.role.usecases.ExportRolesUseCase
import pl.dormezo.hyperon.studio.app.role.usecases.GetRoleListUseCase
import pl.dormezo.hyperon.studio.app.role.usecases.ImportRolesUseCase
import pl.dormezo.hyperon.studio.app.role.usecases.UpdateRoleUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

@Configuration(proxyBeanMethods = false)
class RoleAppConfiguration(
    private val getRoleListPort: GetRoleListPort,
    private val importRolesPort: ImportRolesPort,
    private val exportRolesPort: ExportRolesPort,
    private val createRolePort: CreateRolePort,
    private val deleteRolePort: DeleteRolePort,
    private val updateRolePort: UpdateRolePort,
    private val authorizationFacade: AuthorizationFacade,
    private val labelMessageFactory: LabelMessageFactory,
) {

    /**
     * The facade is the only bean declared here. The use cases are created inline, so they exist
     * only inside the facade and cannot be injected elsewhere. The arguments are positional and
     * must follow DefaultRoleFacade's constructor order.
     */
    @Bean
    internal fun roleFacade() = DefaultRoleFacade(
        GetRoleListUseCase(getRoleListPort, authorizationFacade),
        ImportRolesUseCase(importRolesPort, authorizationFacade, labelMessageFactory),
        ExportRolesUseCase(exportRolesPort, authorizationFacade),
        CreateRoleUseCase(createRolePort, authorizationFacade),
        DeleteRoleUseCase(deleteRolePort, authorizationFacade),
        UpdateRoleUseCase(updateRolePort, authorizationFacade),
    )

}
