package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

// Nested access grants, each of which checks one permission against the authorization facade.
class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {
    override fun execute(input: GetAccessInfoQuery): GetAccessInfoResult {

        // Keys are grant names, so a duplicate name would keep only the later entry. mapOf keeps
        // insertion order, so entries iterate as listed. Every check runs eagerly, once per
        // execute call.
        return GetAccessInfoResult(
            mapOf(
            //common
                GetRuntimeTokensGrant(authorizationFacade).toPair(input),
                DeleteRuntimeTokensGrant(authorizationFacade).toPair(input),
                CreateRuntimeTokenGrant(authorizationFacade).toPair(input),

            //decon
                GetContextTypesGrant(authorizationFacade).toPair(input),
                ClearContextGrant(authorizationFacade).toPair(input),
                ExportContextGrant(authorizationFacade).toPair(input),
                CreateContextTypeGrant(authorizationFacade).toPair(input),
                ImportContextGrant(authorizationFacade).toPair(input),

            //playground




                CreateTestCasePackageGrant(authorizationFacade).toPair(input),
                RunTestCasePackageGrant(authorizationFacade).toPair(input),
                ImportTestCasePackageGrant(authorizationFacade).toPair(input),
            )
        )
    }

    interface Grant {
        val name: String
        fun toBoolean(input: GetAccessInfoQuery): Boolean
        /**
         * name becomes the key in the result map, so it must be unique among the grants listed in
         * execute.
         */
        fun toPair(input: GetAccessInfoQuery): Pair<String, Boolean> = this.name to this.toBoolean(input)
    }

    interface SingleGrant<T> : Grant {
        /**
         * Supplies the argument passed to check. A null result denies the grant without calling
         * check.
         */
        val inputValue: (GetAccessInfoQuery) -> T
        val check: (T) -> Unit
        // A grant is denied when there is no input value or the check throws a StudioException
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // The elvis only fires when the extractor yields null. The Unit extractors always
            // return Unit, so those grants always reach their check.
            val value =this.inputValue(input) ?: return false
            return try {
                this.check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    class ImportContextGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<String> {
        override val name: String = "ImportContext"
        /**
         * The context grants that take a String pass the query's contextId to the facade. The Unit
         * grants ignore the query entirely.
         */
        override val inputValue: (GetAccessInfoQuery) -> String = GetAccessInfoQuery::contextId
        override val check: (String) -> Unit = authorizationFacade::checkImportContextAccess
    }

    class ExportContextGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "ExportContext"
        /**
         * Yields Unit, never null, so toBoolean always invokes the export check.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkExportContextAccess()}
    }

    class CreateContextTypeGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<String> {
        override val name: String = "CreateContextType"
        override val inputValue: (GetAccessInfoQuery) -> String = GetAccessInfoQuery::contextId
        override val check: (String) -> Unit = authorizationFacade::checkCreateContextTypeAccess
    }

    class ClearContextGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<String> {
        override val name: String = "ClearContext"
        override val inputValue: (GetAccessInfoQuery) -> String = GetAccessInfoQuery::contextId
        override val check: (String) -> Unit = authorizationFacade::checkClearContextAccess
    }

    class GetContextTypesGrant(
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name: String = "GetContextTypes"
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetContextTypesAccess() }
    }

    class CreateRuntimeTokenGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "CreateRuntimeToken"
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkCreateRuntimeTokenAccess()}
    }

    class DeleteRuntimeTokensGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "DeleteRuntimeTokens"
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkDeleteRuntimeTokensAccess()}
    }

    class GetRuntimeTokensGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "GetRuntimeTokens"
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkGetRuntimeTokensAccess()}
    }

    class ImportTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "ImportTestCasePackage"
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkImportTestCasePackageAccess()}
    }

    class CreateTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "CreateTestCasePackage"
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkCreateTestCasePackageAccess()}
    }

    class RunTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "RunTestCasePackage"
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkRunTestCasePackageAccess()}
    }

}
