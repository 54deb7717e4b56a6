package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

/**
 * Each nested grant pairs a name from getName with one AuthorizationFacade check.
 */
class GetAccessInfoUseCase(private val authorizationFacade: AuthorizationFacade)
    : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    /**
     * A grant built from two steps: pull a value out of the query, then run a check on it that
     * signals denial by throwing.
     */
    interface SingleGrant<T> : Grant {
        /**
         * A null from this function means not granted, and the check is then never run. T is
         * unbounded, so a grant may use a nullable type for input that may be absent.
         */
        fun getInputValue(): (GetAccessInfoQuery) -> T
        fun getCheck(): (T) -> Unit

        // Granted only when the input value is present and the access check does not throw.
        override fun toBoolean(input: GetAccessInfoQuery): Boolean = getInputValue()(input)
                ?.let {
                    try {
                        getCheck()(it)
                        true
                    } catch (e: StudioException) {
                        false
                    }
                } ?: false
    }

    /**
     * Every Unit-typed grant below follows this same pattern and differs only in its name and the
     * facade method it calls.
     */
    class CreateFunctionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "CreateFunction"
        /**
         * The query is ignored here, and the function never returns null, so the outcome rests
         * only on whether the facade check throws.
         */
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkCreateFunctionAccess() }
    }

    class CompareWithExtractFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "CompareWithExtractFunctions"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkCompareWithExtractFunctionsAccess() }
    }

    class ExtractFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "ExtractFunctions"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkExtractFunctionsAccess() }
    }

    class ImportFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "ImportFunctions"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkImportFunctionsAccess() }
    }

    class ExportFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "ExportFunctions"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkExportFunctionsAccess() }
    }

    class GetFunctionHistoryGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "GetFunctionHistory"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkGetFunctionHistoryAccess() }
    }

    class GetHistoricalFunctionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "GetHistoricalFunction"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkGetHistoricalFunctionAccess() }
    }

    class ExportHistoricalFunctionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "ExportHistoricalFunction"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkExportHistoricalFunctionAccess() }
    }

    class GetExternalSourceGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "GetExternalSource"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkGetExternalSourceAccess() }
    }

    class CreateDomainTypeGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override fun getName(): String = "CreateDomainType"
        override fun getInputValue(): (GetAccessInfoQuery) -> Unit = { Unit }
        override fun getCheck(): (Unit) -> Unit = { authorizationFacade.checkCreateDomainTypeAccess() }
    }

}
