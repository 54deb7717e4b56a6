/*
 * Builds a GetAccessInfoResult that holds a true/false flag for each named operation and, for each
 * tag, the READ/WRITE rights found in the user's grants. handle runs map2UseCaseAccess, which asks
 * every entry of accessGrantList for a boolean, and then mapTagsAccess, which parses the raw grant
 * strings returned by SecurityProvider. Each grant object reads the argument it needs from the
 * GetAccessInfoQuery and runs one check, mostly on AuthorizationFacade. A missing argument or a
 * thrown StudioException becomes false instead of an error. SingleGrant and PairGrant hold that
 * shared logic, so most concrete grants only supply a key, an input extractor and a check. The
 * grant list is built once per use-case instance, and every handle call runs every check again
 * against the query it is given.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import mu.KLogger
import mu.KotlinLogging
import pl.dormezo.hyperon.studio.app.common.Timer
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.StudioException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

/**
 * Use case that answers a GetAccessInfoQuery. The facade and provider passed here are handed to
 * every grant in accessGrantList, so one call to handle runs all of its checks against these same
 * two instances.
 */
class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade,
    private val securityProvider: SecurityProvider,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    private companion object {
        /**
         * Logger passed to Timer.log in handle.
         */
        val logger: KLogger = KotlinLogging.logger {}
        /**
         * Marker that splits a tag grant string into a rights prefix and a tag name. For example,
         * "PAR_R_CAT_Tax" splits into "PAR_R" and "Tax". isTagGrant, mapToAccessEnum and tagName
         * all split on this same value, so changing it changes all three.
         */
        private const val TAG_GRANT = "_CAT_"
        private const val PARAMETRIZATION_READ_ALL = "PAR_R_ALL"
        private const val PARAMETRIZATION_WRITE_ALL = "PAR_W_ALL"
        /**
         * Prefix before the marker that maps to TagRight.READ in mapToAccessEnum. It must match
         * the text before the first marker exactly, so "PAR_R" matches but "par_r" does not.
         */
        private const val PARAMETRIZATION_READ = "PAR_R"
        /**
         * Prefix before the marker that maps to TagRight.WRITE. Any other prefix makes
         * mapToAccessEnum throw.
         */
        private const val PARAMETRIZATION_WRITE = "PAR_W"
    }

    /**
     * Every grant that appears in the usecases map of the result. A grant class that is not listed
     * here is never evaluated. map2UseCaseAccess walks this list in order and uses each name as a
     * map key, so a name repeated here would leave only the later entry's value. The objects are
     * created once, when the use case is constructed, and keep the facade or provider given here.
     */
    private val accessGrantList: List<Grant> = listOf(
        PublishWorkSessionGrant(authorizationFacade),
        GetConfigParamsGrant(authorizationFacade),
        GetRegionGrant(authorizationFacade),
        RejectWorkSessionGrant(authorizationFacade),
        VerifyWorkSessionCohesionGrant(authorizationFacade),
        RemoveElementFromWorkSessionGrant(authorizationFacade),
        GetRegionsGrant(authorizationFacade),
        ExportRegionGrant(authorizationFacade),
        ImportRegionGrant(authorizationFacade),
        CreateRegionGrant(authorizationFacade),
        UpdateRegionGrant(authorizationFacade),
        DeleteRegionGrant(authorizationFacade),
        CloneVersionGrant(authorizationFacade),
        DeleteVersionGrant(authorizationFacade),
        UpdateVersionGrant(authorizationFacade),
        AddTimelineGrant(authorizationFacade),
        DeleteTimelineGrant(authorizationFacade),
        GetUserVersionsGrant(authorizationFacade),
        ChangeUserVersionGrant(authorizationFacade),
        RestoreSystemVersion(authorizationFacade),
        CompareWithExtractDecisionTablesGrant(authorizationFacade),
        DecodeLicenseGrant(authorizationFacade),
        ClearDomainDefinitionGrant(authorizationFacade),
        GetLicensesGrant(authorizationFacade),
        DeleteLicenseGrant(authorizationFacade),
        CreateLicenseGrant(authorizationFacade),
        SystemGrant(authorizationFacade),
        DeleteProfileGrant(authorizationFacade),
        GetUsersGrant(authorizationFacade),
        GetUserGrant(authorizationFacade),
        CreateUserGrant(authorizationFacade),
        UpdateUserGrant(authorizationFacade),
        DeleteUserGrant(authorizationFacade),
        ChangeUserPasswordGrant(authorizationFacade),
        ImportUsersGrant(authorizationFacade),
        ExportUsersGrant(authorizationFacade),
        GetUserLoginHistoryGrant(authorizationFacade),
        GetGrantsGrant(authorizationFacade),
        CreateGrant(authorizationFacade),
        UpdateGrant(authorizationFacade),
        DeleteGrant(authorizationFacade),
        GetRolesGrant(authorizationFacade),
        CreateRoleGrant(authorizationFacade),
        UpdateRoleGrant(authorizationFacade),
        DeleteRoleGrant(authorizationFacade),
        ExportRolesGrant(authorizationFacade),
        ImportRolesGrant(authorizationFacade),
        SaveConfigParamsGrant(authorizationFacade),
        ImportSnapshotGrant(authorizationFacade),
        GetTestCaseGrant(authorizationFacade),
        GetTestCasesGrant(authorizationFacade),
        ExportTestCaseGrant(authorizationFacade),
        ImportTestCaseGrant(authorizationFacade),
        DeleteTestCaseGrant(authorizationFacade),
        RunTestCaseGrant(authorizationFacade),
        UpdateTestCaseGrant(authorizationFacade),
        CreateTestCaseGrant(authorizationFacade),
        LoadTestCaseArgumentsGrant(authorizationFacade),
        GetTestCasePackageGrant(authorizationFacade),
        GetTestCasePackagesGrant(authorizationFacade),
        RunTestCasePackageGrant(authorizationFacade),
        CreateTestCasePackageGrant(authorizationFacade),
        ImportTestCasePackageGrant(authorizationFacade),
        GetRuntimeTokensGrant(authorizationFacade),
        DeleteRuntimeTokensGrant(authorizationFacade),
        CreateRuntimeTokenGrant(authorizationFacade),
        GetContextTypesGrant(authorizationFacade),
        ClearContextGrant(authorizationFacade),
        CreateContextTypeGrant(authorizationFacade),
        ImportContextGrant(authorizationFacade),
        ExportContextGrant(authorizationFacade),
        UpdateContextTypeGrant(authorizationFacade),
        DeleteContextTypeGrant(authorizationFacade),
        GetTagsGrant(authorizationFacade),
        CreateTagGrant(authorizationFacade),
        ImportTagsGrant(authorizationFacade),
        ExportTagsGrant(authorizationFacade),
        DeleteTagGrant(authorizationFacade),
        UpdateTagGrant(authorizationFacade),
        GetProfilesGrant(authorizationFacade),
        CreateProfileGrant(authorizationFacade),
        UpdateProfileGrant(authorizationFacade),
        ExportTestCasePackageGrant(authorizationFacade),
        UpdateTestCasePackageGrant(authorizationFacade),
        DeleteTestCasePackageGrant(authorizationFacade),
        GetDecisionTableGrant(authorizationFacade),
        GetDecisionTablesGrant(authorizationFacade),
        CreateDecisionTableGrant(authorizationFacade),
        DuplicateDecisionTableGrant(authorizationFacade),
        ImportDecisionTablesGrant(authorizationFacade),
        ExtractDecisionTablesGrant(authorizationFacade),
        ExportDecisionTablesGrant(authorizationFacade),
        ExportDecisionTableGrant(authorizationFacade),
        GetDecisionTableHistoryGrant(authorizationFacade),
        GetHistoricalDecisionTableGrant(authorizationFacade),
        ExportHistoricalDecisionTableGrant(authorizationFacade),
        SearchMatrixGrant(authorizationFacade),
        ExportMatrixGrant(authorizationFacade),
        GetHistoricalMatrixGrant(authorizationFacade),
        ExportHistoricalMatrixGrant(authorizationFacade),
        GetFunctionsGrant(authorizationFacade),
        GetFunctionGrant(authorizationFacade),
        CreateFunctionGrant(authorizationFacade),
        CompareWithExtractFunctionsGrant(authorizationFacade),
        ExtractFunctionsGrant(authorizationFacade),
        ImportFunctionsGrant(authorizationFacade),
        ExportFunctionsGrant(authorizationFacade),
        GetFunctionHistoryGrant(authorizationFacade),
        GetHistoricalFunctionGrant(authorizationFacade),
        ExportHistoricalFunctionGrant(authorizationFacade),
        GetExternalSourceGrant(authorizationFacade),
        CreateDomainTypeGrant(authorizationFacade),
        UpdateDomainTypeGrant(authorizationFacade),
        GetDomainDefinitionGrant(authorizationFacade),
        ExportDomainDefinitionGrant(authorizationFacade),
        DeleteDomainTypeGrant(authorizationFacade),
        ImportDomainDefinitionGrant(authorizationFacade),
        VerifyImportDomainDefinitionGrant(authorizationFacade),
        GetDomainConfigurationTreeGrant(authorizationFacade),
        ExportDomainConfigurationGrant(authorizationFacade),
        ImportDomainConfigurationGrant(authorizationFacade),
        VerifyImportDomainConfigurationGrant(authorizationFacade),
        CreateDomainConfigurationElementHeaderGrant(authorizationFacade),
        CreateDomainConfigurationElementReferenceGrant(authorizationFacade),
        CloneDomainConfigurationElementGrant(authorizationFacade),
        DeleteDomainConfigurationGrant(authorizationFacade),
        DeleteDomainConfigurationElementGrant(authorizationFacade),
        UpdateDomainConfigurationElementHeaderGrant(authorizationFacade),
        UpdateDomainConfigurationElementGrant(authorizationFacade),
        GetDomainConfigurationAttributeTreeGrant(authorizationFacade),
        GetDomainConfigurationCollectionDetailsGrant(authorizationFacade),
        GetDomainConfigurationElementDetailsGrant(authorizationFacade),
        RunGroovyGrant(authorizationFacade),
        ReadAllParametrizationGrant(securityProvider),
        WriteAllParametrizationGrant(securityProvider)
    )

    /**
     * Entry point. The result has one entry per grant in accessGrantList plus a map of tag rights.
     * Only a non-StudioException thrown by a check, or an unknown tag prefix, escapes to the
     * caller.
     */
    override fun handle(input: GetAccessInfoQuery): GetAccessInfoResult {
        // Runs the body through Timer.log with this class's logger and a label, and returns what
        // the body returns. return@log hands the result out of the lambda to Timer.log.
        return Timer.log(logger, "GetAccessInfoResult") {
            // Named arguments are evaluated in the order they are written, so every grant check
            // runs before the tag grants are parsed. If a check throws something other than
            // StudioException, mapTagsAccess is never reached.
            return@log GetAccessInfoResult(
                usecases = map2UseCaseAccess(input),
                tags = mapTagsAccess()
            )
        }
    }

    /**
     * Fetches the grant strings once, keeps only those containing the marker, groups them by tag
     * name and turns each group into a list of rights. Example: ["PAR_R_CAT_Tax", "PAR_W_CAT_Tax",
     * "PAR_R_ALL"] gives {"Tax": [READ, WRITE]}. "PAR_R_ALL" has no marker, so the filter drops
     * it. An empty grant list gives an empty map. groupBy keeps the order of first appearance.
     */
    private fun mapTagsAccess(): Map<String, List<GetAccessInfoResult.TagRight>> {
        return securityProvider.getGrants()
            .filter { isTagGrant(it) }
            .groupBy { tagName(it) }
            .mapValues { mapToAccessEnum(it) }
    }

    /**
     * Looks for the marker anywhere in the string, not only after a known prefix. A grant such as
     * "ADM_CAT_Tax" therefore passes this filter and then makes mapToAccessEnum throw.
     */
    private fun isTagGrant(it: String) =
        it.contains(TAG_GRANT)

    /**
     * Maps each raw grant in one tag's group to a TagRight, in the order the provider returned
     * them. Duplicates are kept, so two identical "PAR_R_CAT_Tax" grants give [READ, READ].
     */
    private fun mapToAccessEnum(tagAccessMap: Map.Entry<String, List<String>>): List<GetAccessInfoResult.TagRight> {
        return tagAccessMap.value.map {
            // split cuts on every occurrence of the marker, and index 0 is the text before the
            // first one. Because of the filter in mapTagsAccess, at least one occurrence exists
            // here. An unmatched prefix reaches error(), which throws IllegalStateException out of
            // handle, so a single malformed tag grant fails the whole request.
            when (it.split(TAG_GRANT)[0]) {
                PARAMETRIZATION_READ -> GetAccessInfoResult.TagRight.READ
                PARAMETRIZATION_WRITE -> GetAccessInfoResult.TagRight.WRITE
                else -> error("Unknown grant structure. $it")
            }
        }
    }

    /**
     * Index 1 is the text between the first and second marker. For "PAR_W_CAT_A_CAT_B" the tag
     * name is "A" and the "B" part is ignored. Every string reaching here contains the marker, so
     * the split has at least two parts and index 1 exists.
     */
    private fun tagName(it: String) =
        it.split(TAG_GRANT)[1]

    /**
     * Builds the map from grant name to result, evaluating the grants one by one in list order.
     * This gives the same pair that Grant.toPair would give. associate keeps the list's iteration
     * order and lets a later duplicate key replace an earlier one.
     */
    private fun map2UseCaseAccess(input: GetAccessInfoQuery): Map<String, Boolean> =
        accessGrantList.associate {
            it.name to it.toBoolean(input)
        }

    /**
     * Contract for one entry of the usecases map: a stable key plus a way to turn the query into
     * an allow/deny answer.
     */
    interface Grant {
        /**
         * Becomes the key in the usecases map, so whatever reads the result looks operations up by
         * this exact string.
         */
        val name: String

        /**
         * Returns true when the operation is allowed for the given query. The two base interfaces
         * below define what counts as "not allowed".
         */
        fun toBoolean(input: GetAccessInfoQuery): Boolean
        /**
         * name becomes the key in the result map, so it must be unique among the grants listed in
         * accessGrantList.
         */
        fun toPair(input: GetAccessInfoQuery): Pair<String, Boolean> = this.name to this.toBoolean(input)
    }

    /**
     * Shared logic for grants that need at most one value from the query. T is non-null, so a null
     * returned by inputValue means "argument not available" rather than a real value.
     */
    interface SingleGrant<T : Any> : Grant {
        /**
         * Extracts the argument for check from the query. A null result means check is never
         * called and the grant reports false.
         */
        val inputValue: (GetAccessInfoQuery) -> T?
        val check: (T) -> Unit

        /**
         * Returns false for a missing argument or a StudioException, and true when check returns
         * normally. The check's return value is not used. Only whether it throws matters.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // The elvis operator returns false from toBoolean at once, so a check that needs a
            // value is never called with null.
            val value = inputValue(input) ?: return false
            // The facade methods signal denial by throwing. Reaching the line after check
            // therefore means the operation is allowed.
            return try {
                check(value)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    /**
     * Same pattern as SingleGrant for checks that need two values from the query. Both must be
     * present before check runs.
     */
    interface PairGrant<T : Any, U : Any> : Grant {
        val inputValue: (GetAccessInfoQuery) -> Pair<T?, U?>
        val check: (T, U) -> Unit

        override fun toBoolean(input: GetAccessInfoQuery): Boolean {
            // Destructures the pair. first is passed to check as its first argument and second as
            // its second, so the order in which inputValue builds the pair matters.
            val (first, second) = inputValue(input)
            // If either value is missing the grant is false without calling the facade. For
            // example, a domainPath of null with a profileCode of "P1" gives false.
            if (first == null || second == null) return false
            return try {
                // Reaching the line after this call means the facade allowed the operation. A
                // StudioException makes the grant false, as in SingleGrant.
                check(first, second)
                true
            } catch (e: StudioException) {
                false
            }
        }
    }

    /**
     * Grant decided by the provider's raw grant list rather than by AuthorizationFacade. It is
     * built with securityProvider in accessGrantList.
     */
    class ReadAllParametrizationGrant(private val securityProvider: SecurityProvider) : SingleGrant<Unit> {
        override val name = "ReadAllParametrization"
        /**
         * Input comes from the function
         * GetAccessInfoUseCaseReadAllParametrizationGrantInputValue1. If that returns null,
         * super.toBoolean is false and the provider is not asked at the next step.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit? = { GetAccessInfoUseCaseReadAllParametrizationGrantInputValue1(it) }
        override val check: (Unit) -> Unit = { securityProvider.getGrants().contains("PAR_R_ALL") }

        /**
         * True only when super.toBoolean is true and the provider's grant list contains the
         * literal "PAR_R_ALL". Because && short-circuits, the getGrants call in the second part
         * runs only when the first part is true.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean =
            super.toBoolean(input) && securityProvider.getGrants().contains("PAR_R_ALL")
    }

    /**
     * Write counterpart of ReadAllParametrizationGrant, also built with securityProvider and
     * decided by its raw grant list.
     */
    class WriteAllParametrizationGrant(private val securityProvider: SecurityProvider) : SingleGrant<Unit> {
        override val name = "WriteAllParametrization"
        /**
         * Input comes from WriteAllParametrizationGrantInputValue. A null result makes the whole
         * grant false.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit? = { WriteAllParametrizationGrantInputValue(it) }
        override val check: (Unit) -> Unit = { securityProvider.getGrants().contains("PAR_W_ALL") }

        /**
         * True only when super.toBoolean is true and the provider's grant list contains the
         * literal "PAR_W_ALL". The membership test is case-sensitive and matches the whole
         * element.
         */
        override fun toBoolean(input: GetAccessInfoQuery): Boolean =
            super.toBoolean(input) && securityProvider.getGrants().contains("PAR_W_ALL")
    }

    /**
     * Needs an Int taken from the query by GetAccessInfoUseCasePublishWorkSessionGrantInputValue1.
     * When that yields null, "PublishWorkSession" is false and the facade is not called.
     */
    class PublishWorkSessionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "PublishWorkSession"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { GetAccessInfoUseCasePublishWorkSessionGrantInputValue1(it) }
        /**
         * Passes the Int straight to the facade. A StudioException thrown there turns into false
         * in SingleGrant.toBoolean.
         */
        override val check: (Int) -> Unit = { authorizationFacade.checkPublishWorkSessionAccess(it) }
    }

    /**
     * Same Int-input pattern as PublishWorkSessionGrant, with its own input function and facade
     * check.
     */
    class RejectWorkSessionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "RejectWorkSession"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { GetAccessInfoUseCaseRejectWorkSessionGrantInputValue1(it) }
        override val check: (Int) -> Unit = { authorizationFacade.checkRejectWorkSessionAccess(it) }
    }

    /**
     * Int input comes from VerifyWorkSessionCohesionGrantInputValue. A null result means the
     * cohesion check never runs.
     */
    class VerifyWorkSessionCohesionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "VerifyWorkSessionCohesion"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { VerifyWorkSessionCohesionGrantInputValue(it) }
        override val check: (Int) -> Unit = { authorizationFacade.checkVerifyWorkSessionCohesionAccess(it) }
    }

    /**
     * Int input comes from GetAccessInfoUseCaseRemoveElementFromWorkSessionGrantInputValue1, and
     * the result is stored under "RemoveElementFromWorkSession".
     */
    class RemoveElementFromWorkSessionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Int> {
        override val name = "RemoveElementFromWorkSession"
        override val inputValue: (GetAccessInfoQuery) -> Int? = { GetAccessInfoUseCaseRemoveElementFromWorkSessionGrantInputValue1(it) }
        override val check: (Int) -> Unit = { authorizationFacade.checkRemoveElementFromWorkSessionAccess(it) }
    }

    /**
     * Reads profileCode directly from the query. A query without a profileCode reports "GetRegion"
     * as false without calling the facade.
     */
    class GetRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "GetRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (String) -> Unit = { authorizationFacade.checkGetRegionAccess(it) }
    }

    /**
     * Also keyed on profileCode. With the same query, this grant and GetRegionGrant differ only in
     * which facade method judges it.
     */
    class GetRegionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "GetRegions"
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (String) -> Unit = { authorizationFacade.checkGetRegionsAccess(it) }
    }

    /**
     * String input comes from ExportRegionGrantInputValue and not from profileCode directly. A
     * null result gives false.
     */
    class ExportRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "ExportRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { ExportRegionGrantInputValue(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkExportRegionAccess(it) }
    }

    /**
     * String input comes from GetAccessInfoUseCaseImportRegionGrantInputValue1, and the result is
     * stored under "ImportRegion".
     */
    class ImportRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "ImportRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { GetAccessInfoUseCaseImportRegionGrantInputValue1(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkImportRegionAccess(it) }
    }

    /**
     * String input comes from CreateRegionGrantInputValue, and the result is stored under
     * "CreateRegion".
     */
    class CreateRegionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name = "CreateRegion"
        override val inputValue: (GetAccessInfoQuery) -> String? = { CreateRegionGrantInputValue(it) }
        override val check: (String) -> Unit = { authorizationFacade.checkCreateRegionAccess(it) }
    }

    /**
     * Same String-input grant written with inferred types. The compiler takes the property types
     * from the right-hand sides, and they must still fit SingleGrant<String>.
     */
    class UpdateRegionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "UpdateRegion"

        /**
         * The lambda's return type is inferred from UpdateRegionGrantInputValue. For the override
         * to compile, that type must be String or String?.
         */
        override val inputValue = { it: GetAccessInfoQuery ->
            UpdateRegionGrantInputValue(it)
        }

        /**
         * Bound reference to the facade given to the constructor. The method must take one String
         * and return Unit, or this override of (String) -> Unit would not compile.
         */
        override val check = authorizationFacade::checkUpdateRegionAccess
    }

    class DeleteRegionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        /**
         * The result is stored under "DeleteRegion". The input comes from
         * DeleteRegionGrantInputValue, and the check is a bound facade reference as in
         * UpdateRegionGrant.
         */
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

        /**
         * Same inferred-lambda pattern as UpdateRegionGrant. A null from
         * CloneVersionGrantInputValue makes "CloneVersion" false.
         */
        override val inputValue = { it: GetAccessInfoQuery -> CloneVersionGrantInputValue(it) }

        override val check = authorizationFacade::checkCloneVersionAccess
    }

    class DeleteVersionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "DeleteVersion"

        /**
         * Input comes from DeleteVersionGrantInputValue. The check runs only when that yields a
         * non-null String.
         */
        override val inputValue = { it: GetAccessInfoQuery ->
            DeleteVersionGrantInputValue(it)
        }

        override val check = authorizationFacade::checkDeleteVersionAccess
    }

    class UpdateVersionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "UpdateVersion"

        /**
         * Input comes from UpdateVersionGrantInputValue, and the result is stored under
         * "UpdateVersion".
         */
        override val inputValue = { it: GetAccessInfoQuery ->
            UpdateVersionGrantInputValue(it)
        }

        override val check = authorizationFacade::checkUpdateVersionAccess
    }

    class AddTimelineGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "AddTimeline"

        /**
         * Input comes from AddTimelineGrantInputValue. DeleteTimelineGrant below uses the same
         * shape with its own input function and facade method.
         */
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

        /**
         * Takes profileCode directly, like GetRegionGrant, so a query without a profileCode gives
         * false here as well.
         */
        override val inputValue = { it: GetAccessInfoQuery ->
            it.profileCode
        }

        override val check = authorizationFacade::checkGetUserVersionsAccess
    }

    class ChangeUserVersionGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "ChangeUserVersion"

        /**
         * Input comes from ChangeUserVersionGrantInputValue, and the result is stored under
         * "ChangeUserVersion".
         */
        override val inputValue = { it: GetAccessInfoQuery ->
            ChangeUserVersionGrantInputValue(it)
        }

        override val check = authorizationFacade::checkChangeUserVersionAccess
    }

    /**
     * This class name has no Grant suffix. accessGrantList refers to it by this exact name, and
     * its key is "RestoreSystemVersion".
     */
    class RestoreSystemVersion(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {

        override val name = "RestoreSystemVersion"

        /**
         * Input comes from GetAccessInfoUseCaseRestoreSystemVersionInputValue1. A null result
         * means checkRestoreSystemVersionAccess is never called.
         */
        override val inputValue = { it: GetAccessInfoQuery ->
            GetAccessInfoUseCaseRestoreSystemVersionInputValue1(it)
        }

        override val check = authorizationFacade::checkRestoreSystemVersionAccess
    }

    /**
     * The check takes no argument, so the input function only decides whether the check runs at
     * all.
     */
    class CompareWithExtractDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {

        override val name = "CompareWithExtractDecisionTables"

        /**
         * A null from CompareWithExtractDecisionTablesGrantInputValue makes the grant false. A
         * non-null Unit lets the check run.
         */
        override val inputValue = { it: GetAccessInfoQuery ->
            CompareWithExtractDecisionTablesGrantInputValue(it)
        }

        /**
         * The Unit parameter is ignored, and the facade method is called with no arguments.
         */
        override val check = { _: Unit -> authorizationFacade.checkCompareWithExtractDecisionTablesAccess() }
    }

    /**
     * { Unit } never returns null, so checkDecodeLicenseAccess runs on every call. The result
     * depends only on the facade, not on the query.
     */
    class DecodeLicenseGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "DecodeLicense"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkDecodeLicenseAccess() }
    }

    /**
     * Query-independent grant: the input is always Unit, so only checkClearDomainDefinitionAccess
     * decides the value.
     */
    class ClearDomainDefinitionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ClearDomainDefinition"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkClearDomainDefinitionAccess() }
    }

    /**
     * Keyed on profileCode. A missing profileCode makes "GetDomainDefinition" false.
     */
    class GetDomainDefinitionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name: String = "GetDomainDefinition"
        override val inputValue: (input: GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (input: String) -> Unit = { authorizationFacade.checkGetDomainDefinitionAccess(it) }
    }

    /**
     * Uses the same profileCode extraction as GetDomainDefinitionGrant, so both grants are false
     * together whenever profileCode is null.
     */
    class ExportDomainDefinitionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<String> {
        override val name: String = "ExportDomainDefinition"
        override val inputValue: (input: GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (input: String) -> Unit = { authorizationFacade.checkExportDomainDefinitionAccess(it) }
    }

    /**
     * The license grants here and below use non-null Unit input, so each runs its facade check on
     * every handle call.
     */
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

    /**
     * Key "System". Its value depends only on checkSystemAccess, because the input is always Unit.
     */
    class SystemGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "System"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { Unit }
        override val check: (input: Unit) -> Unit = { authorizationFacade.checkSystemAccess() }
    }

    /**
     * Query-independent, like the license grants. It is false only when checkDeleteProfileAccess
     * throws StudioException.
     */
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

    /**
     * inputValue is declared with the non-null type Unit. A function returning Unit is a subtype
     * of one returning Unit?, so it still overrides SingleGrant's property.
     */
    class GetUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "GetUser"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetUserAccess() }
    }

    /**
     * The user-management grants from here to GetUserLoginHistoryGrant all follow this Unit
     * pattern, each with its own facade check and key.
     */
    class CreateUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "CreateUser"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateUserAccess() }
    }

    class UpdateUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "UpdateUser"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateUserAccess() }
    }

    class DeleteUserGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "DeleteUser"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteUserAccess() }
    }

    class ChangeUserPasswordGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "ChangeUserPassword"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkChangeUserPasswordAccess() }
    }

    class ImportUsersGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "ImportUsers"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportUsersAccess() }
    }

    class ExportUsersGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "ExportUsers"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportUsersAccess() }
    }

    class GetUserLoginHistoryGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "GetUserLoginHistory"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetUserLoginHistoryAccess() }
    }

    /**
     * Key "GetGrants". Like the user grants, it is decided only by the facade method.
     */
    class GetGrantsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name = "GetGrants"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetGrantsAccess() }
    }

    /**
     * Unlike most keys, this one keeps the "Grant" suffix: the result map contains "CreateGrant",
     * and UpdateGrant below likewise uses "UpdateGrant".
     */
    class CreateGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateGrant"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateGrantAccess() }
    }

    class UpdateGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "UpdateGrant"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateGrantAccess() }
    }

    class DeleteGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        /**
         * The key comes from the class name at runtime, so it evaluates to "DeleteGrant", matching
         * CreateGrant and UpdateGrant. Renaming this class changes the key that readers of the
         * result must use. simpleName is non-null for a named nested class, so !! does not throw
         * here.
         */
        override val name = DeleteGrant::class.simpleName!!
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteGrantAccess() }
    }

    class GetRolesGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        /**
         * The role grants from here to ImportRolesGrant all use Unit input and no-argument facade
         * checks.
         */
        override val name = "GetRoles"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetRolesAccess() }
    }

    class CreateRoleGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "CreateRole"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateRoleAccess() }
    }

    class UpdateRoleGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "UpdateRole"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateRoleAccess() }
    }

    class DeleteRoleGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "DeleteRole"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteRoleAccess() }
    }

    class ExportRolesGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "ExportRoles"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportRolesAccess() }
    }

    class ImportRolesGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "ImportRoles"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportRolesAccess() }
    }

    class GetConfigParamsGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        /**
         * Query-independent grant. The key "GetConfigParams" reflects only
         * checkGetConfigParamsAccess.
         */
        override val name = "GetConfigParams"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetConfigParamsAccess() }
    }

    class SaveConfigParamsGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "SaveConfigParams"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkSaveConfigParamsAccess() }
    }

    /**
     * Key "ImportSnapshot", decided only by checkImportSnapshotAccess.
     */
    class ImportSnapshotGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "ImportSnapshot"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportSnapshotAccess() }
    }

    /**
     * Unit-input grant. Unlike several test-case grants below, it does not read any function of
     * the query, so its check always runs.
     */
    class GetTestCaseGrant (
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name = "GetTestCase"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetTestCaseAccess() }
    }

    class GetTestCasesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "GetTestCases"
        /**
         * Declared with a receiver type. GetAccessInfoQuery.() -> Unit? is the same function type
         * as (GetAccessInfoQuery) -> Unit?, so SingleGrant.toBoolean's inputValue(input) passes
         * the query as the receiver.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = { }
        /**
         * The receiver form of (Unit) -> Unit. The Unit value becomes the receiver and is not
         * used.
         */
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkGetTestCasesAccess()
        }
    }

    class ExportTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "ExportTestCase"
        /**
         * Assigns a function value that is stored, not called here. Only when
         * SingleGrant.toBoolean runs is it evaluated, and a null result then makes
         * "ExportTestCase" false.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = ExportTestCaseGrantInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkExportTestCaseAccess()
        }
    }

    class ImportTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "ImportTestCase"
        /**
         * Function value GetAccessInfoUseCaseImportTestCaseGrantInputValue1 decides whether
         * checkImportTestCaseAccess runs. A null result gives false.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoUseCaseImportTestCaseGrantInputValue1
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkImportTestCaseAccess()
        }
    }

    class DeleteTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "DeleteTestCase"
        /**
         * DeleteTestCaseGrantInputValue gates the check in the same way: null skips it and reports
         * false.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = DeleteTestCaseGrantInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkDeleteTestCaseAccess()
        }
    }

    class RunTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "RunTestCase"
        /**
         * RunTestCaseGrantInputValue gates checkRunTestCaseAccess. UpdateTestCaseGrant and
         * CreateTestCaseGrant below follow the same shape with their own function values.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = RunTestCaseGrantInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkRunTestCaseAccess()
        }
    }

    class UpdateTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "UpdateTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = UpdateTestCaseGrantInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkUpdateTestCaseAccess()
        }
    }

    class CreateTestCaseGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "CreateTestCase"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = CreateTestCaseGrantInputValue
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkCreateTestCaseAccess()
        }
    }

    class LoadTestCaseArgumentsGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "LoadTestCaseArguments"
        /**
         * The input comes from GetAccessInfoUseCaseLoadTestCaseArgumentsGrantInputValue1, and the
         * check takes no argument.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = GetAccessInfoUseCaseLoadTestCaseArgumentsGrantInputValue1
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkLoadTestCaseArgumentsAccess()
        }
    }

    class GetTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "GetTestCasePackage"
        /**
         * A literal { } with the receiver type, so the input is never null and the package check
         * always runs.
         */
        override val inputValue: GetAccessInfoQuery.() -> Unit? = { }
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkGetTestCasePackageAccess()
        }
    }

    class GetTestCasePackagesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name: String = "GetTestCasePackages"
        override val inputValue: GetAccessInfoQuery.() -> Unit? = { }
        override val check: Unit.() -> Unit = {
            authorizationFacade.checkGetTestCasePackagesAccess()
        }
    }

    class ImportContextGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<String> {
        override val name: String = "ImportContext"
        /**
         * The String input comes from a stored function value, and the check is a bound facade
         * reference. Both must fit (GetAccessInfoQuery) -> String? and (String) -> Unit.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoUseCaseImportContextGrantInputValue1
        override val check: (String) -> Unit = authorizationFacade::checkImportContextAccess
    }

    class ExportContextGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<Unit> {
        override val name: String = "ExportContext"
        /**
         * { } returns Unit, so the export check runs on every call regardless of the query.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = {}
        override val check: (Unit) -> Unit = {authorizationFacade.checkExportContextAccess()}
    }

    class CreateContextTypeGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<String> {
        override val name: String = "CreateContextType"
        /**
         * The String input comes from CreateContextTypeGrantInputValue and is passed unchanged to
         * checkCreateContextTypeAccess.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = CreateContextTypeGrantInputValue
        override val check: (String) -> Unit = authorizationFacade::checkCreateContextTypeAccess
    }

    class ClearContextGrant(
        val authorizationFacade: AuthorizationFacade
    ):SingleGrant<String> {
        override val name: String = "ClearContext"
        /**
         * The input comes from ClearContextGrantInputValue. A null result makes "ClearContext"
         * false.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = ClearContextGrantInputValue
        override val check: (String) -> Unit = authorizationFacade::checkClearContextAccess
    }

    class GetContextTypesGrant(
        val authorizationFacade: AuthorizationFacade
    ): SingleGrant<Unit> {
        override val name: String = "GetContextTypes"
        /**
         * Query-independent grant. The runtime-token and test-case-package grants below use the
         * same shape.
         */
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

    class UpdateContextTypeGrant(val authorizationFacade: AuthorizationFacade)
        : SingleGrant<String> {

        override val name: String = "UpdateContextType"
        /**
         * The input comes from UpdateContextTypeGrantInputValue, and the check is a bound facade
         * reference.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = UpdateContextTypeGrantInputValue
        override val check: (String) -> Unit = authorizationFacade::checkUpdateContextTypeAccess
    }

    class DeleteContextTypeGrant(val authorizationFacade: AuthorizationFacade)
        : SingleGrant<String> {

        override val name: String = "DeleteContextType"
        override val inputValue: (GetAccessInfoQuery) -> String? = DeleteContextTypeGrantInputValue
        /**
         * The check is not a facade reference but the result of calling
         * DeleteContextTypeGrantCheck with the facade, computed once when this grant is
         * constructed. The returned value must be a (String) -> Unit.
         */
        override val check: (String) -> Unit = DeleteContextTypeGrantCheck(authorizationFacade)
    }

    class GetTagsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetTags"
        /**
         * The query is not read: the input is always Unit, so the check always runs. The other Unit
         * grants below follow the same pattern.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { }

        override val check: (Unit) -> Unit = {
            authorizationFacade.checkGetTagsAccess()
        }
    }

    class CreateTagGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateTag"
        /**
         * Unlike GetTagsGrant, the input comes from the function value CreateTagGrantInputValue,
         * which may return null and so skip checkCreateTagAccess.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = CreateTagGrantInputValue

        override val check: (Unit) -> Unit = {
            authorizationFacade.checkCreateTagAccess()
        }
    }

    class ImportTagsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ImportTags"
        /**
         * The input function is GetAccessInfoUseCaseImportTagsGrantInputValue1. ExportTags,
         * DeleteTag and UpdateTag below each use their own function value the same way.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = GetAccessInfoUseCaseImportTagsGrantInputValue1
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkImportTagsAccess()
        }
    }

    class ExportTagsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ExportTags"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = ExportTagsGrantInputValue
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkExportTagsAccess()
        }
    }

    class DeleteTagGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "DeleteTag"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = DeleteTagGrantInputValue
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkDeleteTagAccess()
        }
    }

    class UpdateTagGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "UpdateTag"
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = UpdateTagGrantInputValue
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkUpdateTagAccess()
        }
    }

    class GetProfilesGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetProfiles"
        /**
         * Literal { } input, so checkGetProfilesAccess runs on every call.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = { }
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkGetProfilesAccess()
        }
    }

    class CreateProfileGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateProfile"
        /**
         * The input comes from CreateProfileGrantInputValue. A null result gives false without
         * calling checkCreateProfileAccess.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = CreateProfileGrantInputValue
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkCreateProfileAccess()
        }
    }

    class UpdateProfileGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "UpdateProfile"
        /**
         * The input comes from UpdateProfileGrantInputValue. The check takes no argument, so the
         * input only gates it.
         */
        override val inputValue: (input: GetAccessInfoQuery) -> Unit? = UpdateProfileGrantInputValue
        override val check: (Unit) -> Unit = {
            authorizationFacade.checkUpdateProfileAccess()
        }
    }

    class ExportTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ExportTestCasePackage"
        /**
         * The remaining test-case-package grants use { } input, so their checks always run.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportTestCasePackageAccess() }
    }

    class UpdateTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "UpdateTestCasePackage"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkUpdateTestCasePackageAccess() }
    }

    class DeleteTestCasePackageGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "DeleteTestCasePackage"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDeleteTestCasePackageAccess() }
    }

    class GetDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "GetDecisionTable"
        /**
         * The decision-table and matrix grants from here to ExportHistoricalMatrixGrant are all
         * query-independent Unit grants.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetDecisionTableAccess() }
    }

    class GetDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "GetDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetDecisionTablesAccess() }
    }

    class CreateDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "CreateDecisionTable"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateDecisionTableAccess() }
    }

    class DuplicateDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "DuplicateDecisionTable"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkDuplicateDecisionTableAccess() }
    }

    class ImportDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ImportDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportDecisionTablesAccess() }
    }

    class ExtractDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ExtractDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExtractDecisionTablesAccess() }
    }

    class ExportDecisionTablesGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "ExportDecisionTables"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportDecisionTablesAccess() }
    }

    class ExportDecisionTableGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "ExportDecisionTable"

        override val inputValue: (GetAccessInfoQuery) -> Unit = { }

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

        /**
         * Unit input, so checkSearchMatrixAccess alone decides "SearchMatrix".
         */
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

        /**
         * The function grants from here to ExportHistoricalFunctionGrant all use Unit input.
         */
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

    class CreateFunctionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateFunction"
        /**
         * { Unit } and { } both return Unit, so this behaves like the other Unit grants.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateFunctionAccess() }
    }

    class CompareWithExtractFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CompareWithExtractFunctions"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCompareWithExtractFunctionsAccess() }
    }

    class ExtractFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ExtractFunctions"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExtractFunctionsAccess() }
    }

    class ImportFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ImportFunctions"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkImportFunctionsAccess() }
    }

    class ExportFunctionsGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ExportFunctions"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportFunctionsAccess() }
    }

    class GetFunctionHistoryGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetFunctionHistory"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetFunctionHistoryAccess() }
    }

    class GetHistoricalFunctionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetHistoricalFunction"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetHistoricalFunctionAccess() }
    }

    class ExportHistoricalFunctionGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "ExportHistoricalFunction"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkExportHistoricalFunctionAccess() }
    }

    class GetExternalSourceGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "GetExternalSource"
        /**
         * Key "GetExternalSource", decided only by the facade.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkGetExternalSourceAccess() }
    }

    class CreateDomainTypeGrant(val authorizationFacade: AuthorizationFacade) : SingleGrant<Unit> {
        override val name: String = "CreateDomainType"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { Unit }
        override val check: (Unit) -> Unit = { authorizationFacade.checkCreateDomainTypeAccess() }
    }

    class DeleteDomainTypeGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<Unit> {
        override val name = "DeleteDomainType"
        override val inputValue: (GetAccessInfoQuery) -> Unit = { }
        /**
         * The lambda's type is inferred as (Unit) -> the facade method's return type. For the
         * override of (Unit) -> Unit to compile, that method must return Unit.
         */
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
        /**
         * Same inferred-check pattern, under the key "ImportDomainDefinition".
         */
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
         * The String input comes from GetDomainConfigurationTreeGrantInputValue. The explicit
         * parameter name in check makes the String reach the facade unchanged.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = GetDomainConfigurationTreeGrantInputValue
        override val check = { value: String -> authorizationFacade.checkGetDomainConfigurationTreeAccess(value) }
    }

    class ExportDomainConfigurationGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "ExportDomainConfiguration"
        /**
         * The input comes from ExportDomainConfigurationGrantInputValue. A null result makes
         * "ExportDomainConfiguration" false.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = ExportDomainConfigurationGrantInputValue
        override val check = { value: String -> authorizationFacade.checkExportDomainConfigurationAccess(value) }
    }

    class ImportDomainConfigurationGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "ImportDomainConfiguration"
        /**
         * The input comes from GetAccessInfoUseCaseImportDomainConfigurationGrantInputValue1, and
         * the String is passed to checkImportDomainConfigurationAccess.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = GetAccessInfoUseCaseImportDomainConfigurationGrantInputValue1
        override val check = { value: String -> authorizationFacade.checkImportDomainConfigurationAccess(value) }
    }

    class VerifyImportDomainConfigurationGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "VerifyImportDomainConfiguration"
        override val inputValue: (GetAccessInfoQuery) -> String? = VerifyImportDomainConfigurationGrantInputValue
        override val check = { value: String -> authorizationFacade.checkImportDomainConfigurationAccess(value) }
    }

    class CreateDomainConfigurationElementHeaderGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "CreateDomainConfigurationElementHeader"
        /**
         * The input comes from CreateDomainConfigurationElementHeaderGrantInputValue. The
         * reference variant below uses its own function and facade method.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = CreateDomainConfigurationElementHeaderGrantInputValue
        override val check = { value: String -> authorizationFacade.checkCreateDomainConfigurationElementHeaderAccess(value) }
    }

    class CreateDomainConfigurationElementReferenceGrant(
        val authorizationFacade: AuthorizationFacade,
    ) : SingleGrant<String> {
        override val name = "CreateDomainConfigurationElementReference"
        override val inputValue: (GetAccessInfoQuery) -> String? = CreateDomainConfigurationElementReferenceGrantInputValue
        override val check = { value: String -> authorizationFacade.checkCreateDomainConfigurationElementReferenceAccess(value) }
    }

    class RunGroovyGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<Unit> {
        override val name = "RunGroovy"
        /**
         * Unit input, so checkRunGroovyAccess runs on every handle call.
         */
        override val inputValue: (GetAccessInfoQuery) -> Unit? = { }
        override val check: (Unit) -> Unit = { authorizationFacade.checkRunGroovyAccess() }
    }

    class GetDomainConfigurationAttributeTreeGrant(
        val authorizationFacade: AuthorizationFacade
    ) : SingleGrant<String> {
        override val name = "GetDomainConfigurationAttributeTree"
        /**
         * Needs only profileCode, so this grant can be true when domainPath is missing.
         */
        override val inputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
        override val check: (String) -> Unit = {
            authorizationFacade.checkGetDomainConfigurationAttributeTreeAccess(
                it
            )
        }
    }

    /**
     * Needs both domainPath and profileCode. If either is null, PairGrant reports false without
     * calling the facade.
     */
    class GetDomainConfigurationElementDetailsGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "GetDomainConfigurationElementDetails"
        /**
         * domainPath goes first and profileCode second, matching the path and profileCode
         * parameters of check. Example: domainPath "a/b" and profileCode "P1" call the facade with
         * ("a/b", "P1").
         */
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.domainPath, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkGetDomainConfigurationElementDetailsAccess(path, profileCode)
        }
    }

    /**
     * A single-value grant on profileCode. A query without domainPath can still make this true
     * while GetDomainConfigurationElementDetails is false.
     */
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
        /**
         * Same pair order as GetDomainConfigurationElementDetailsGrant, so the clone check
         * receives path first and profile code second.
         */
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.domainPath, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkCloneDomainConfigurationElementAccess(path, profileCode)
        }
    }

    class UpdateDomainConfigurationElementHeaderGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "UpdateDomainConfigurationElementHeader"
        /**
         * The header update also requires both values. Either one being null yields false.
         */
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.domainPath, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkUpdateDomainConfigurationElementHeaderAccess(path, profileCode)
        }
    }

    class UpdateDomainConfigurationElementGrant(
        val authorizationFacade: AuthorizationFacade
    ) : PairGrant<String, String> {
        override val name: String = "UpdateDomainConfigurationElement"
        /**
         * The element update uses the same pair extraction and the same null rule as the header
         * update.
         */
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.domainPath, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkUpdateDomainConfigurationElementAccess(path, profileCode)
        }
    }

    /**
     * Only profileCode is needed, unlike the element-level delete below, which also needs
     * domainPath.
     */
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
        /**
         * Both values are needed. With domainPath null, "DeleteDomainConfigurationElement" is
         * false even when "DeleteDomainConfiguration" is true for the same query.
         */
        override val inputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { Pair(it.domainPath, it.profileCode) }
        override val check: (String, String) -> Unit = { path, profileCode ->
            authorizationFacade
                .checkDeleteDomainConfigurationElementAccess(path, profileCode)
        }
    }
}
