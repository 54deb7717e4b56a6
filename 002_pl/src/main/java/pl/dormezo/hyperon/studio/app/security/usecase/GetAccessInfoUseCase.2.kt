package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade,
    private val securityProvider: SecurityProvider,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    /**
     * A grant decided by one value taken from the query and one check on it, where the check
     * signals denial by throwing StudioException.
     */
    interface SingleGrant<T> : Grant {
        val inputValue: (GetAccessInfoQuery) -> T?
        val check: (T) -> Unit

        // Granted when the input is present and the check does not reject it with a StudioException.
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // A missing input value means no grant, and check is never invoked with it.
            val value = inputValue.invoke(input) ?: return false
            return try {
                check.invoke(value)
                true
            } catch (e: StudioException) {
                // Only StudioException becomes a denial; any other exception from check escapes
                // toBoolean to the caller.
                false
            }
        }
    }

    class ReadAllParametrizationGrant(private val securityProvider: SecurityProvider) : SingleGrant<Unit> {
        override val name = "ReadAllParametrization"
        override val inputValue: (GetAccessInfoQuery) -> Unit? = { ReadAllParametrizationInputValue(it) }
        override val check: (Unit) -> Unit = { securityProvider.grants.contains("PAR_R_ALL") }

        /**
         * Granted only when the base rule passes and securityProvider.grants also contains
         * PAR_R_ALL at call time, so the result follows the current grants rather than anything
         * fixed at construction.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean =
            super.toBoolean(input) && securityProvider.grants.contains("PAR_R_ALL")
    }

    class WriteAllParametrizationGrant(private val securityProvider: SecurityProvider) : SingleGrant<Unit> {
        override val name = "WriteAllParametrization"
        override val inputValue: (GetAccessInfoQuery) -> Unit? = { WriteAllParametrizationInputValue(it) }
        override val check: (Unit) -> Unit = { securityProvider.grants.contains("PAR_W_ALL") }

        /**
         * Same rule as the read grant, but requires PAR_W_ALL; holding PAR_R_ALL alone does not
         * satisfy it.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean =
            super.toBoolean(input) && securityProvider.grants.contains("PAR_W_ALL")
    }

    /**
     * Work-session grants are keyed by an Int from the query; when that value is absent the grant
     * is false whatever the facade would decide.
     */
    class PublishWorkSessionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "PublishWorkSession"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { PublishWorkSessionInputValue(it) }
        override val check: (Int) -> Unit = { authorizationFacade.checkPublishWorkSessionAccess(it) }
    }

    class RejectWorkSessionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "RejectWorkSession"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { RejectWorkSessionInputValue(it) }
        override val check: (Int) -> Unit = { authorizationFacade.checkRejectWorkSessionAccess(it) }
    }

    class VerifyWorkSessionCohesionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "VerifyWorkSessionCohesion"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { VerifyWorkSessionCohesionInputValue(it) }
        override val check: (Int) -> Unit = { authorizationFacade.checkVerifyWorkSessionCohesionAccess(it) }
    }

    class RemoveElementFromWorkSessionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "RemoveElementFromWorkSession"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { RemoveElementFromWorkSessionInputValue(it) }
        override val check: (Int) -> Unit = { authorizationFacade.checkRemoveElementFromWorkSessionAccess(it) }
    }

    /**
     * Region grants are keyed by a String from the query; an absent value yields false without
     * consulting the facade.
     */
    class GetRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "GetRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { GetRegionInputValue(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkGetRegionAccess(it) }
    }

    class GetRegionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "GetRegions"
        override val inputValue: (GetAccessInfoQuery) -> String? = { GetRegionsInputValue(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkGetRegionsAccess(it) }
    }

    class ExportRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "ExportRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { ExportRegionInputValue(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkExportRegionAccess(it) }
    }

    class ImportRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "ImportRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { ImportRegionInputValue(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkImportRegionAccess(it) }
    }

    class CreateRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "CreateRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { CreateRegionInputValue(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkCreateRegionAccess(it) }
    }

}
