package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

/**
 * Each nested grant pairs a name with one AuthorizationFacade check; access is read from whether
 * that check throws StudioException, not from a returned value.
 */
class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    // Granted only when the query yields a value and the check on it does not throw.
    interface SingleGrant<T> : Grant {
        val inputValue: (GetAccessInfoQuery) -> T?
        val check: (T) -> Unit

        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // A null from inputValue yields false without running the check, so a missing value is
            // reported as no access rather than as an error.
            return inputValue(input)?.let { value ->
                try {
                    check(value)
                    true
                } catch (ex: StudioException) {
                    false
                }
            } ?: false
        }
    }

    class DeleteDomainTypeGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "DeleteDomainType"
        /**
         * The lambda returns Unit, never null, so the check always runs and the query has no
         * effect on the result.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check = { _: Unit -> authorizationFacade.checkDeleteDomainTypeAccess() }
    }

    class UpdateDomainTypeGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "UpdateDomainType"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check = { _: Unit -> authorizationFacade.checkUpdateDomainTypeAccess() }
    }

    class ImportDomainDefinitionGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "ImportDomainDefinition"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check = { _: Unit -> authorizationFacade.checkImportDomainDefinitionAccess() }
    }

    class VerifyImportDomainDefinitionGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "VerifyImportDomainDefinition"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check = { _: Unit -> authorizationFacade.checkVerifyImportDomainDefinitionAccess() }
    }

    class GetDomainConfigurationTreeGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "GetDomainConfigurationTree"
        /**
         * Null when the query holds no value for this grant, which reports false without calling
         * the facade.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoQuery::GetDomainConfigurationTreeGrantInputValue
        override val check = { value: String -> authorizationFacade.checkGetDomainConfigurationTreeAccess(value) }
    }

    class ExportDomainConfigurationGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "ExportDomainConfiguration"
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoQuery::ExportDomainConfigurationGrantInputValue
        override val check = { value: String -> authorizationFacade.checkExportDomainConfigurationAccess(value) }
    }

    class ImportDomainConfigurationGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "ImportDomainConfiguration"
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoQuery::ImportDomainConfigurationGrantInputValue
        override val check = { value: String -> authorizationFacade.checkImportDomainConfigurationAccess(value) }
    }

    class VerifyImportDomainConfigurationGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "VerifyImportDomainConfiguration"
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoQuery::VerifyImportDomainConfigurationGrantInputValue
        override val check = { value: String -> authorizationFacade.checkImportDomainConfigurationAccess(value) }
    }

    class CreateDomainConfigurationElementHeaderGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "CreateDomainConfigurationElementHeader"
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoQuery::CreateDomainConfigurationElementHeaderGrantInputValue
        override val check = { value: String -> authorizationFacade.checkCreateDomainConfigurationElementHeaderAccess(value) }
    }

    class CreateDomainConfigurationElementReferenceGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "CreateDomainConfigurationElementReference"
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoQuery::CreateDomainConfigurationElementReferenceGrantInputValue
        override val check = { value: String -> authorizationFacade.checkCreateDomainConfigurationElementReferenceAccess(value) }
    }
}
