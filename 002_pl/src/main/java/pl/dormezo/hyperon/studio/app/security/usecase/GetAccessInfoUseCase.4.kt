package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

/**
 * Each nested grant maps a query to true or false by running one AuthorizationFacade check, which
 * signals denial by throwing.
 */
class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    // A single grant is held when the query yields an input value and the access check passes for it.
    interface SingleGrant<T> : Grant {
        val inputValue: (input: GetAccessInfoQuery) -> T?
        val check: (T) -> Unit

        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // A null input value means false without running the check, so the facade is never
            // called with a missing argument.
            val value = inputValue(input) ?: return false
            // Only StudioException is read as a denial and turned into false; any other exception
            // thrown by a check escapes toBoolean and aborts the caller.
            return try {
                check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    class DecodeLicenseGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "DecodeLicense"
        /**
         * Unit is never null, so grants of this shape ignore the query and depend on the facade
         * check alone.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkDecodeLicenseAccess() }
    }

    class ClearDomainDefinitionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ClearDomainDefinition"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkClearDomainDefinitionAccess() }
    }

    class GetDomainDefinitionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name: String = "GetDomainDefinition"
        /**
         * A query without a profile yields false here, not an access check against a null profile.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> String? = { it.profile }
        override val check: (input: String) -> Unit = { authorizationFacade.checkGetDomainDefinitionAccess(it) }
    }

    class ExportDomainDefinitionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name: String = "ExportDomainDefinition"
        /**
         * Same profile rule as GetDomainDefinitionGrant: no profile in the query means false.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> String? = { it.profile }
        override val check: (input: String) -> Unit = { authorizationFacade.checkExportDomainDefinitionAccess(it) }
    }

    class GetLicensesGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetLicenses"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkGetLicensesAccess() }
    }

    class DeleteLicenseGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "DeleteLicense"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkDeleteLicenseAccess() }
    }

    class CreateLicenseGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateLicense"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkCreateLicenseAccess() }
    }

    class SystemGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "System"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkSystemAccess() }
    }

    class DeleteProfileGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "DeleteProfile"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkDeleteProfileAccess() }
    }

    class GetUsersGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetUsers"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkGetUsersAccess() }
    }

}
