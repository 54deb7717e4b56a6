package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

class GetAccessInfoUseCase(
    val authorizationFacade: AuthorizationFacade,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    class RunGroovyGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "RunGroovy"
        /**
         * The lambda `{ }` returns Unit, which is never null, so this grant ignores the query and
         * always runs its check.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit? = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkRunGroovyAccess() }
    }

    class GetDomainConfigurationAttributeTreeGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {
        override val name = "GetDomainConfigurationAttributeTree"
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (String) -> Unit = {
            authorizationFacade.checkGetDomainConfigurationAttributeTreeAccess(
                it
            )
        }
    }

    class GetDomainConfigurationElementDetailsGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "GetDomainConfigurationElementDetails"
        /**
         * The pair order must match the check's parameters: path first, then profileCode. Swapping
         * them passes each value to the wrong argument.
         */
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.path, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkGetDomainConfigurationElementDetailsAccess(path, profileCode)
        }
    }

    class GetDomainConfigurationCollectionDetailsGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {
        override val name: String = "GetDomainConfigurationCollectionDetails"
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (String) -> Unit = {
            authorizationFacade.checkGetDomainConfigurationCollectionDetailsAccess(
                it
            )
        }
    }

    class CloneDomainConfigurationElementGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "CloneDomainConfigurationElement"
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.path, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkCloneDomainConfigurationElementAccess(path, profileCode)
        }
    }

    class UpdateDomainConfigurationElementHeaderGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "UpdateDomainConfigurationElementHeader"
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.path, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkUpdateDomainConfigurationElementHeaderAccess(path, profileCode)
        }
    }

    class UpdateDomainConfigurationElementGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "UpdateDomainConfigurationElement"
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.path, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkUpdateDomainConfigurationElementAccess(path, profileCode)
        }
    }

    class DeleteDomainConfigurationGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {
        override val name: String = "DeleteDomainConfiguration"
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (String) -> Unit = {
            authorizationFacade.checkDeleteDomainConfigurationAccess(
                it
            )
        }
    }

    class DeleteDomainConfigurationElementGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "DeleteDomainConfigurationElement"
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.path, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkDeleteDomainConfigurationElementAccess(path, profileCode)
        }
    }

    /**
     * An access name paired with a test of whether the current user passes the
     * matching authorization check for the queried input.
     */
    interface Grant {
        /**
         * The access name this grant is reported under.
         */
        val name: String
        /**
         * Returns true only when the check finishes without throwing a StudioException.
         */
        fun toBoolean(input: GetAccessInfoQuery): Boolean
    }

    /**
     * A grant whose check takes one value taken from the query, such as the profile code.
     */
    interface SingleGrant<T : Any> : Grant {
        val inputValue: (GetAccessInfoQuery) -> T?
        val check: (T) -> Unit

        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // A null input counts as no access, and the check is then never called, so a query
            // without the needed field always yields false.
            val value = inputValue(input) ?: return false
            // Only StudioException is read as a denial; any other exception from the check escapes
            // toBoolean.
            return try {
                check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    /**
     * A grant whose check takes two values from the query; each value may be null on its own.
     */
    interface PairGrant<T : Any, U : Any> : Grant {
        val inputValue: (GetAccessInfoQuery) -> Pair<T?, U?>
        val check: (T, U) -> Unit

        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            val (first, second) = inputValue(input)
            // Both values must be present; if either is null the result is false and the check is
            // not called.
            if (first == null || second == null) return false
            return try {
                check(first, second)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }
}
