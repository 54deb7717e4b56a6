package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    /**
     * A grant whose answer comes from one check on a value taken from the query. The check signals
     * denial by throwing.
     */
    interface SingleGrant<T> : Grant {
        val inputValue: (GetAccessInfoQuery) -> T?
        val check: (T) -> Unit

        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            val value: T? = inputValue(input)
            // A missing value means no grant, and the check is then never run.
            if (value == null) {
                return false
            }

            // Only a StudioException turns into false. Any other exception from the check passes
            // up to the caller, so a denying check must throw StudioException for the grant to
            // read as false.
            return try {
                check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    class ExportDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "ExportDecisionTable"

        /**
         * The input is Unit, so it is never null, and toBoolean always runs the check no matter
         * what the query holds. The same holds for every grant below.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        /**
         * The answer depends only on the facade, not on the query.
         */
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportDecisionTableAccess() }
    }

    class GetDecisionTableHistoryGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "GetDecisionTableHistory"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkGetDecisionTableHistoryAccess() }
    }

    class GetHistoricalDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "GetHistoricalDecisionTable"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkGetHistoricalDecisionTableAccess() }
    }

    class ExportHistoricalDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "ExportHistoricalDecisionTable"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkExportHistoricalDecisionTableAccess() }
    }

    class SearchMatrixGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "SearchMatrix"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkSearchMatrixAccess() }
    }

    class ExportMatrixGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "ExportMatrix"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkExportMatrixAccess() }
    }

    class GetHistoricalMatrixGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "GetHistoricalMatrix"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkGetHistoricalMatrixAccess() }
    }

    class ExportHistoricalMatrixGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "ExportHistoricalMatrix"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkExportHistoricalMatrixAccess() }
    }

    class GetFunctionsGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "GetFunctions"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkGetFunctionsAccess() }
    }

    class GetFunctionGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "GetFunction"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

        override val check: (Unit) -> Unit = { authorizationFacade.checkGetFunctionAccess() }
    }

}
