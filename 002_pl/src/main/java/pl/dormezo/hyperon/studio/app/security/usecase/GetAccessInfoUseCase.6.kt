package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

/**
 * Each nested grant pairs a name with one AuthorizationFacade check, which signals denial by
 * throwing rather than returning a value.
 */
class GetAccessInfoUseCase (
    private val authorizationFacade: AuthorizationFacade
): UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    // Access is granted when the query yields an input value and the check on it
    // completes without a StudioException.
    interface SingleGrant<T>: Grant {
        val inputValue: (GetAccessInfoQuery) -> T?
        val check: (T) -> Unit
        /**
         * Only StudioException counts as a denial; any other exception from check propagates out
         * of toBoolean instead of yielding false. A null input value yields false without running
         * check.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean =
            inputValue(input)
                ?.let {
                    try {
                        check(it)
                        true
                    } catch (e: StudioException) {
                        false
                    }
                }
                ?: false
    }

    class DeleteGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        /**
         * Taken from the class name, so renaming the class changes the reported grant name; the
         * other grants use fixed strings. simpleName is non-null for a named class like this one.
         */
        override val name = DeleteGrant::class.simpleName!!
        /**
         * Returns Unit, never null, so the outcome depends only on the facade check and not on the
         * query.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteGrantAccess() }
    }

    class GetRolesGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        /**
         * Grant names are plain strings, so two grants given the same literal here would not be
         * told apart by name.
         */
        override val name = "GetRoles"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetRolesAccess() }
    }

    class CreateRoleGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "CreateRole"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateGrantAccess() }
    }

    class UpdateRoleGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "UpdateRole"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateRoleAccess() }
    }

    class DeleteRoleGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "DeleteRole"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteRoleAccess() }
    }

    class ExportRolesGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "ExportRoles"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportRolesAccess() }
    }

    class ImportRolesGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "ImportRoles"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportRolesAccess() }
    }

    class GetConfigParamsGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "GetConfigParams"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetConfigParamsAccess() }
    }

    class SaveConfigParamsGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "SaveConfigParams"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkSaveConfigParamsAccess() }
    }

    class ImportSnapshotGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "ImportSnapshot"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportSnapshotAccess() }
    }

    class GetTestCaseGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "GetTestCase"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetTestCaseAccess() }
    }

}
