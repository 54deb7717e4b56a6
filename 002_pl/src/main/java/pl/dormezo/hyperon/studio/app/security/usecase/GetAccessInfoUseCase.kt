package pl.dormezo.hyperon.studio.app.security.usecase

import mu.KLogger
import mu.KotlinLogging
import pl.dormezo.hyperon.studio.app.common.Timer
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

/**
 * Builds the access summary for the query: one boolean per entry of accessGrantList, plus per-tag
 * read/write rights taken from the current grants.
 */
class GetAccessInfoUseCase(
    private val authorizationFacade: AuthorizationFacade,
    private val securityProvider: SecurityProvider,
) : UseCase<GetAccessInfoQuery, GetAccessInfoResult> {

    private companion object {
        val logger: KLogger = KotlinLogging.logger {}
        /**
         * Separates the right prefix from the tag name in a tag grant, e.g. "PAR_W_CAT_motor"
         * gives prefix "PAR_W" and tag "motor".
         */
        private const val TAG_GRANT = "_CAT_"
        private const val PARAMETRIZATION_READ_ALL = "PAR_R_ALL"
        private const val PARAMETRIZATION_WRITE_ALL = "PAR_W_ALL"
        private const val PARAMETRIZATION_READ = "PAR_R"
        private const val PARAMETRIZATION_WRITE = "PAR_W"
    }

    /**
     * Each entry contributes one key to the access map under its name. If two entries share a
     * name, associate keeps the later one, so order matters for duplicates. The last two entries
     * read grants through securityProvider, not authorizationFacade.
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

    override fun handle(input: GetAccessInfoQuery): GetAccessInfoResult {
        // The whole evaluation, including every grant check and the tag mapping, is timed and
        // logged under this label. return@log returns from the lambda, not from handle.
        return Timer.log(logger, "GetAccessInfoResult") {
            return@log GetAccessInfoResult(
                access = map2UseCaseAccess(input),
                tags = mapTagsAccess()
            )
        }
    }

    /**
     * Only grants containing TAG_GRANT count here; all others are ignored. Rights are grouped per
     * tag in grant order and duplicates are kept. For example, "PAR_R_CAT_a", "PAR_W_CAT_a" and
     * "PAR_R_CAT_b" give a -> [READ, WRITE] and b -> [READ]. With no tag grants the map is empty.
     */
    private fun mapTagsAccess(): Map<String, List<GetAccessInfoResult.TagRight>> {
        return securityProvider.getGrants()
            .filter { isTagGrant(it) }
            .groupBy { tagName(it) }
            .mapValues { mapToAccessEnum(it) }
    }

    /**
     * This matches the separator anywhere in the string, not only after a known prefix. Any grant
     * that holds it must therefore carry a prefix that mapToAccessEnum accepts.
     */
    private fun isTagGrant(it: String) =
        it.contains(TAG_GRANT)

    private fun mapToAccessEnum(tagAccessMap: Map.Entry<String, List<String>>): List<GetAccessInfoResult.TagRight> {
        return tagAccessMap.value.map {
            // The text before the first separator must equal PAR_R or PAR_W exactly. Any other
            // prefix throws IllegalStateException, which fails the whole query rather than
            // skipping that grant.
            when (it.split(TAG_GRANT)[0]) {
                PARAMETRIZATION_READ -> GetAccessInfoResult.TagRight.READ
                PARAMETRIZATION_WRITE -> GetAccessInfoResult.TagRight.WRITE
                else -> error("Unknown grant structure. $it")
            }
        }
    }

    /**
     * Takes only the text between the first and second separator, so "PAR_R_CAT_a_CAT_b" is filed
     * under tag "a".
     */
    private fun tagName(it: String) =
        it.split(TAG_GRANT)[1]

    private fun map2UseCaseAccess(input: GetAccessInfoQuery): Map<String, Boolean> =
        accessGrantList.associate {
            it.name to it.toBoolean(input)
        }

    /**
     * name becomes the key in the access map, and toBoolean decides that key's value for the given
     * query.
     */
    interface Grant {
        val name: String

        fun toBoolean(input: GetAccessInfoQuery): Boolean
    }
}
