package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    /**
     * Adapts an access check that throws on denial into a yes/no answer. inputValue picks the
     * value that check needs out of the query.
     */
    interface SingleGrant<T> : Grant {

        val inputValue: (GetAccessInfoQuery) -> T?

        val check: (T) -> Unit

        /**
         * True only when inputValue gives a non-null value and check returns without throwing.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // A null input value means the grant is false, and check is never run for it.
            val value = inputValue(input) ?: return false
            return try {
                check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    /**
     * Each grant below pairs a name with one AuthorizationFacade check. The check takes no
     * arguments, so the answer depends on the facade alone and not on the query.
     */
    class ExportTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ExportTestCasePackage"
        /**
         * The lambda `{ }` returns Unit, which is never null, so check always runs. These grants
         * read nothing from the query.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportTestCasePackageAccess() }
    }

    class UpdateTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "UpdateTestCasePackage"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateTestCasePackageAccess() }
    }

    class DeleteTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "DeleteTestCasePackage"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteTestCasePackageAccess() }
    }

    class GetDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "GetDecisionTable"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetDecisionTableAccess() }
    }

    class GetDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "GetDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetDecisionTablesAccess() }
    }

    class CreateDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "CreateDecisionTable"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateDecisionTableAccess() }
    }

    class DuplicateDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "DuplicateDecisionTable"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDuplicateDecisionTableAccess() }
    }

    class ImportDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ImportDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportDecisionTablesAccess() }
    }

    class ExtractDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ExtractDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExtractDecisionTablesAccess() }
    }

    class ExportDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ExportDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportDecisionTablesAccess() }
    }

}
