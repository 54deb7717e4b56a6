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
     * A grant tied to one optional input of the query. inputValue picks that input, and check runs
     * against it and throws to refuse.
     */
    interface SingleGrant<T : Any> : Grant {
        val inputValue: GetAccessInfoQuery.() -> T?
        val check: T.() -> Unit

        // Granted only when the query supplies an input and the check does not reject it.
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            val value = inputValue(input)

            // An absent input means the query did not ask about this grant, so the check is
            // skipped and the facade is never called.
            if (value == null) {
                return false
            }

            try {
                value.check()
                return true
            } catch (e: StudioException) {
                return false
            }
        }
    }

    /**
     * Every grant below follows this pattern. Only name, the query accessor and the facade check
     * differ, so a new grant needs all three kept in step.
     */
    class GetTestCasesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "GetTestCases"
        /**
         * With T as Unit the input only says whether this grant was asked for. A non-null Unit
         * triggers the check, and null reports false.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::getTestCasesInputValue
        /**
         * The receiver carries no data. A StudioException from the facade call turns this grant
         * into false.
         */
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkGetTestCasesAccess()
        }
    }

    class ExportTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "ExportTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::exportTestCaseInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkExportTestCaseAccess()
        }
    }

    class ImportTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "ImportTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::importTestCaseInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkImportTestCaseAccess()
        }
    }

    class DeleteTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "DeleteTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::deleteTestCaseInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkDeleteTestCaseAccess()
        }
    }

    class RunTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "RunTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::runTestCaseInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkRunTestCaseAccess()
        }
    }

    class UpdateTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "UpdateTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::updateTestCaseInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkUpdateTestCaseAccess()
        }
    }

    class CreateTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "CreateTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::createTestCaseInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkCreateTestCaseAccess()
        }
    }

    class LoadTestCaseArgumentsGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "LoadTestCaseArguments"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::loadTestCaseArgumentsInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkLoadTestCaseArgumentsAccess()
        }
    }

    class GetTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "GetTestCasePackage"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::getTestCasePackageInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkGetTestCasePackageAccess()
        }
    }

    class GetTestCasePackagesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "GetTestCasePackages"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoQuery::getTestCasePackagesInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkGetTestCasePackagesAccess()
        }
    }

}
