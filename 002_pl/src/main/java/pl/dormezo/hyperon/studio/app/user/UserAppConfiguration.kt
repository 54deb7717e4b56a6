/*
 * Builds the single UserFacade bean from nine user use cases. Spring injects every out port, the
 * LabelMessageFactory and the AuthorizationFacade through the constructor. The one bean method
 * wraps each port in its use case and hands the same AuthorizationFacade to all nine. The list
 * port is used twice: it serves both listing and export, and the export use case also gets the
 * label factory.
 */
package pl.dormezo.hyperon.studio.app.user

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.out.port.ChangeUserPasswordPort
import pl.dormezo.hyperon.studio.app.user.out.port.CreateUserPort
import pl.dormezo.hyperon.studio.app.user.out.port.DeleteUserPort
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListPort
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserLoginHistoryPort
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserPort
import pl.dormezo.hyperon.studio.app.user.out.port.ImportUsersPort
import pl.dormezo.hyperon.studio.app.user.out.port.UpdateUserPort
import pl.dormezo.hyperon.studio.app.user.usecase.ChangeUserPasswordUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.CreateUserUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.DefaultUserFacade
import pl.dormezo.hyperon.studio.app.user.usecase.DeleteUserUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.ExportUsersUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.GetUserListUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.GetUserLoginHistoryUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.GetUserUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.ImportUsersUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.UpdateUserUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.UserFacade

/**
 * With proxyBeanMethods = false, Spring does not subclass this configuration. Calling userFacade()
 * directly from another bean method would build a fresh facade with fresh use cases instead of
 * returning the registered bean.
 */
@Configuration(proxyBeanMethods = false)
class UserAppConfiguration(
    val getUserPort: GetUserPort,
    val getUserListPort: GetUserListPort,
    val createUserPort: CreateUserPort,
    val updateUserPort: UpdateUserPort,
    val deleteUserPort: DeleteUserPort,
    val labelMessageFactory: LabelMessageFactory,
    val changeUserPasswordPort: ChangeUserPasswordPort,
    val getUserLoginHistoryPort: GetUserLoginHistoryPort,
    val importUsersPort: ImportUsersPort,
    val authorizationFacade: AuthorizationFacade   ) {

    /**
     * The arguments are positional, so their order has to match DefaultUserFacade's constructor.
     * Each call builds new use case objects, but the ports they hold are the injected beans.
     */
    @Bean
    internal fun userFacade(): UserFacade = DefaultUserFacade(
        GetUserUseCase(getUserPort, authorizationFacade),
        GetUserListUseCase(getUserListPort, authorizationFacade),
        CreateUserUseCase(createUserPort, authorizationFacade),
        UpdateUserUseCase(updateUserPort, authorizationFacade),
        DeleteUserUseCase(deleteUserPort, authorizationFacade),
        ExportUsersUseCase(getUserListPort, labelMessageFactory, authorizationFacade),
        ChangeUserPasswordUseCase(changeUserPasswordPort, authorizationFacade),
        GetUserLoginHistoryUseCase(getUserLoginHistoryPort, authorizationFacade),
        ImportUsersUseCase(importUsersPort, authorizationFacade)
    )
}
