/*
 * Imports users from an uploaded stream. Each call builds a fresh UsersMassImporter from the user
 * and role wrappers, an import chain created by the user wrapper, and the message factory. It
 * returns the importer's result for the event's stream, locale and filename.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersResult
import pl.dormezo.hyperon.studio.app.user.out.port.ImportUsersEvent
import pl.dormezo.hyperon.studio.app.user.out.port.ImportUsersPort

class ImportUsersAdapter(
    private val userService: UserManagementServiceWrapper,
    private val roleService: SystemRoleManagementServiceWrapper,
    private val localizedMessageFactory: LocalizedMessageFactory
) : ImportUsersPort {
    override fun handle(event: ImportUsersEvent): ImportUsersResult =
        UsersMassImporter(
            userService,
            roleService,
            userService.createUsersImportChain(),
            localizedMessageFactory
        )
            .importData(event.stream, event.locale, event.filename)
}
