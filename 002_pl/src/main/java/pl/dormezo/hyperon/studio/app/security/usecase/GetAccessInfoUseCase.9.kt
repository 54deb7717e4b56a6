package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

/**
 * Each grant holds the facade passed to it and calls it only through its check.
 */
class GetAccessInfoUseCase constructor(
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    /**
     * Pairs one optional field of the query with one facade check. The grant holds only when the
     * field is set and the check returns without throwing.
     */
    interface SingleGrant<T> : Grant {
        /**
         * Returning null marks the grant as not asked for, so its check is skipped.
         */
        val inputValue: (input: GetAccessInfoQuery) -> T?
        val check: (value: T) -> Unit

        /**
         * A field the query leaves null yields false without calling the check. Only
         * StudioException counts as a denial; any other exception thrown by the check propagates
         * to the caller.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            val value = inputValue.invoke(input) ?: return false
            try {
                check(value)
                return true
            } catch (ignore: StudioException) {
                // a failed check means the grant is not held
            }
            return false
        }
    }

    class UpdateContextTypeGrant(val authorizationFacade: AuthorizationFacade)
        : SingleGrant<String> {

        override val name: String = "UpdateContextType"
        /**
         * The code from the query goes to the facade check as it is; a null code never reaches the
         * check.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.updateContextTypeCode }
        override val check: (String) -> Unit = authorizationFacade::checkUpdateContextTypeAccess
    }

    class DeleteContextTypeGrant(val authorizationFacade: AuthorizationFacade)
        : SingleGrant<String> {

        override val name: String = "DeleteContextType"
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.deleteContextTypeCode }
        override val check: (String) -> Unit = authorizationFacade::checkUpdateContextTypeAccess
    }

    class GetTagsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetTags"
        /**
         * Unit serves only as a marker for a Boolean? flag: true yields Unit so the check runs,
         * while false or null yields null and the grant reports false. The other Unit grants below
         * follow the same pattern.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.getTags == true) Unit else null }

        override val check: (Unit) -> Unit = {
            authorizationFacade.checkCreateTestCasePackageAccess()
        }
    }

    class CreateTagGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateTag"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.createTag == true) Unit else null }

        override val check: (Unit) -> Unit = {
            authorizationFacade.checkCreateTagAccess()
        }
    }

    class ImportTagsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ImportTags"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.importTags == true) Unit else null }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkImportTagsAccess()
        }
    }

    class ExportTagsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ExportTags"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.exportTags == true) Unit else null }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkExportTagsAccess()
        }
    }

    class DeleteTagGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "DeleteTag"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.deleteTag == true) Unit else null }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkDeleteTagAccess()
        }
    }

    class UpdateTagGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "UpdateTag"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.updateTag == true) Unit else null }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkUpdateTagAccess()
        }
    }

    class GetProfilesGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetProfiles"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.getProfiles == true) Unit else null }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkGetProfilesAccess()
        }
    }

    class CreateProfileGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateProfile"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.createProfile == true) Unit else null }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkCreateProfileAccess()
        }
    }

    class UpdateProfileGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "UpdateProfile"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? =
            { if (it.updateProfile == true) Unit else null }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkUpdateProfileAccess()
        }
    }
}
