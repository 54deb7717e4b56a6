package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

// The nested grant types each pair a grant name with an input value and an authorization check.
class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    /**
     * A grant decided by one input value and one check that throws on denial.
     */
    interface SingleGrant<T> : Grant {

        /**
         * Pulls from the query the argument that check needs, and runs before check.
         */
        val inputValue: (GetAccessInfoQuery) -> T

        val check: (T) -> Unit

        // A missing input or a failed check means the grant is not held.
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // T is unbounded, so it may be a nullable type. A null input skips the check entirely,
            // and the facade is never consulted. For the Unit grants below, the input is never
            // null, so the check always runs.
            val value = inputValue(input) ?: return false
            return try {
                // The check reports a denial by throwing, not by returning a value. Completing
                // normally is what makes the grant held.
                check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    class GetUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "GetUser"
        /**
         * The empty lambda yields Unit. These grants never read the query, and the answer depends
         * only on the facade call.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetUserAccess() }
    }

    class CreateUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "CreateUser"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateUserAccess() }
    }

    class UpdateUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "UpdateUser"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateUserAccess() }
    }

    class DeleteUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "DeleteUser"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteUserAccess() }
    }

    class ChangeUserPasswordGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "ChangeUserPassword"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkChangeUserPasswordAccess() }
    }

    class ImportUsersGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "ImportUsers"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportUsersAccess() }
    }

    class ExportUsersGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "ExportUsers"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportUsersAccess() }
    }

    class GetUserLoginHistoryGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "GetUserLoginHistory"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetUserLoginHistoryAccess() }
    }

    class GetGrantsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "GetGrants"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetGrantsAccess() }
    }

    class CreateGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateGrant"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateGrantAccess() }
    }

    class UpdateGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "UpdateGrant"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateGrantAccess() }
    }
}
