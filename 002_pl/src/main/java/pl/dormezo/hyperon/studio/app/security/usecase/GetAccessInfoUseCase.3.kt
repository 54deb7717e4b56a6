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
     * One named grant that runs a single facade check against one value taken from the query.
     */
    interface SingleGrant<T> : Grant {

        /**
         * A null result means the grant is not granted for this query, without any access check.
         */
        val inputValue: (GetAccessInfoQuery) -> T?

        val check: (T) -> Unit

        // Granted only when the query carries a value and the access check does not reject it.
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // A null value returns false before check runs, so the facade is never consulted when
            // the query lacks the input.
            val value = inputValue(input) ?: return false
            return try {
                check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    class UpdateRegionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "UpdateRegion"

        override val inputValue = { it: GetAccessInfoQuery ->
            UpdateRegionGrantInputValue(it)
        }

        /**
         * The bound reference captures the facade given at construction, so every check uses that
         * instance.
         */
        override val check = authorizationFacade::checkUpdateRegionAccess
    }

    class DeleteRegionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "DeleteRegion"

        override val inputValue = { it: GetAccessInfoQuery ->
            DeleteRegionGrantInputValue(it)
        }

        override val check = authorizationFacade::checkDeleteRegionAccess
    }

    class CloneVersionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "CloneVersion"

        override val inputValue = { it: GetAccessInfoQuery -> CloneVersionGrantInputValue(it) }

        override val check = authorizationFacade::checkCloneVersionAccess
    }

    class DeleteVersionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "DeleteVersion"

        override val inputValue = { it: GetAccessInfoQuery ->
            DeleteVersionGrantInputValue(it)
        }

        override val check = authorizationFacade::checkDeleteVersionAccess
    }

    class UpdateVersionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "UpdateVersion"

        override val inputValue = { it: GetAccessInfoQuery ->
            UpdateVersionGrantInputValue(it)
        }

        override val check = authorizationFacade::checkUpdateVersionAccess
    }

    class AddTimelineGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "AddTimeline"

        override val inputValue = { it: GetAccessInfoQuery ->
            AddTimelineGrantInputValue(it)
        }

        override val check = authorizationFacade::checkAddTimelineAccess
    }

    class DeleteTimelineGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "DeleteTimeline"

        override val inputValue = { it: GetAccessInfoQuery ->
            DeleteTimelineGrantInputValue(it)
        }

        override val check = authorizationFacade::checkDeleteTimelineAccess
    }

    class GetUserVersionsGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "GetUserVersions"

        override val inputValue = { it: GetAccessInfoQuery ->
            GetUserVersionsGrantInputValue(it)
        }

        override val check = authorizationFacade::checkGetUserVersionsAccess
    }

    class ChangeUserVersionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "ChangeUserVersion"

        override val inputValue = { it: GetAccessInfoQuery ->
            ChangeUserVersionGrantInputValue(it)
        }

        override val check = authorizationFacade::checkChangeUserVersionAccess
    }

    class RestoreSystemVersion(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "RestoreSystemVersion"

        override val inputValue = { it: GetAccessInfoQuery ->
            RestoreSystemVersionInputValue(it)
        }

        override val check = authorizationFacade::checkRestoreSystemVersionAccess
    }

    class CompareWithExtractDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {

        override val name = "CompareWithExtractDecisionTables"

        override val inputValue = { it: GetAccessInfoQuery ->
            CompareWithExtractDecisionTablesGrantInputValue(it)
        }

        /**
         * The Unit value only decides whether the check runs, since the facade check takes no
         * argument. A null from inputValue still makes this grant false.
         */
        override val check = { _: Unit -> authorizationFacade.checkCompareWithExtractDecisionTablesAccess() }
    }
}
