/*
 * Gathers the application's permission checks behind one method per guarded operation, each
 * handing either a prebuilt check or a lambda whose receiver is an AuthorizationService to
 * authorizationService.check, and returning nothing itself. Checks tied to particular data first
 * resolve that data through the ports: a work session's owner, the profile codes of its elements,
 * or the ids of decision tables, functions or domain configuration elements named by code or path.
 * Those lookups run before check, so a lookup failure surfaces ahead of any rights decision. The
 * id lookups run inside Timer.log with the class logger and are handed to helper objects built
 * together with `this`. The facade keeps no mutable state of its own, only the injected
 * collaborators.
 */
package pl.dormezo.hyperon.studio.app.security

import io.oblevik.studio.app.worksession.out.port.GetWorkSessionOwnerEvent
import io.oblevik.studio.app.worksession.out.port.GetWorkSessionOwnerPort
import mu.KLogger
import mu.KotlinLogging
import pl.dormezo.hyperon.studio.app.common.Timer
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.exception.CannotDeleteYourselfException
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetProfilesOfWorkSessionElementsPort
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

/**
 * The class holds its collaborators only as read-only properties, so each call works from its
 * arguments plus fresh port lookups. The suppression silences the TooManyFunctions static-analysis
 * rule, which one method per guarded operation trips.
 */
@Suppress("TooManyFunctions")
class AuthorizationFacade(
    private val authorizationService: AuthorizationService,
    private val getWorkSessionOwnerPort: GetWorkSessionOwnerPort,
    val getDecisionTableListPort: GetDecisionTableListPort,
    val getFunctionListingPort: GetFunctionListingPort,
    val getProfilesOfWorkSessionElementsPort: GetProfilesOfWorkSessionElementsPort,
    val getDomainConfigurationElementPort: GetDomainConfigurationElementPort,
) {

    /**
     * Checks that take no argument pass a check referenced without constructor arguments, so the
     * decision depends on the caller's rights alone and not on any record the operation touches.
     */
    fun checkSystemAccess() {
        authorizationService.check(CheckSystemAccess)
    }

    fun checkGetLicensesAccess() {
        authorizationService.check(LicensesAccessCheck)
    }

    fun checkCreateLicenseAccess() {
        authorizationService.check(CreateLicenseAccessCheck)
    }

    fun checkDeleteLicenseAccess() {
        authorizationService.check(CheckDeleteLicenseAccess)
    }

    fun checkDecodeLicenseAccess() {
        authorizationService.check(CheckDecodeLicenseAccess)
    }

    /**
     * Listing work sessions takes no user, while viewing one session or its elements takes the
     * owner's username straight from the caller.
     */
    fun checkGetWorkSessionsAccess() {
        authorizationService.check(WorkSessionsAccessCheck)
    }

    /**
     * The username is used as given; unlike the reject, cohesion and remove-element checks,
     * nothing here looks the owner up through getWorkSessionOwnerPort.
     */
    fun checkGetWorkSessionAccess(username: String) {
        authorizationService.check(WorkSessionAccessCheck(username))
    }

    fun checkGetWorkSessionElementsAccess(username: String) {
        authorizationService.check(WorkSessionElementsAccessCheck(username))
    }

    /**
     * Both lookups run before check, so a missing session or a failing port surfaces from the
     * lookup rather than as a denial. The check object receives all three values: the session id,
     * the profile codes gathered from the session's elements, and the owner.
     */
    fun checkPublishWorkSessionAccess(workSessionId: Int) {
        val userName = getWorkSessionOwner(workSessionId)
        val profileCodes = getProfilesOfWorkSessionElements(workSessionId)

        authorizationService.check(
            CheckPublishWorkSessionAccess(
                workSessionId,
                profileCodes,
                userName
            )
        )
    }

    /**
     * The owner is resolved from the id through the port rather than supplied by the caller, so
     * the check sees the stored owner; the cohesion and remove-element checks below follow the
     * same two steps.
     */
    fun checkRejectWorkSessionAccess(workSessionId: Int) {
        val userName = getWorkSessionOwner(workSessionId)
        authorizationService.check(CheckRejectWorkSessionAccess(userName))
    }

    fun checkVerifyWorkSessionCohesionAccess(workSessionId: Int) {
        val userName = getWorkSessionOwner(workSessionId)
        authorizationService.check(AuthorizationFacadeCheckVerifyWorkSessionCohesionAccess(userName))
    }

    fun checkRemoveElementFromWorkSessionAccess(workSessionId: Int) {
        val userName = getWorkSessionOwner(workSessionId)
        authorizationService.check(CheckRemoveElementFromWorkSessionAccess(userName))
    }

    /**
     * Domain checks from here on mostly carry the profile code into the check object, so their
     * outcome can differ per profile.
     */
    fun checkGetDomainDefinitionAccess(profileCode: String) {
        authorizationService.check(CheckGetDomainDefinitionAccess(profileCode))
    }

    fun checkExportDomainDefinitionAccess(profileCode: String) {
        authorizationService.check(CheckExportDomainDefinitionAccess(profileCode))
    }

    /**
     * Clearing the domain definition and creating, deleting, updating or importing domain types
     * carry no profile code, unlike the get and export checks above.
     */
    fun checkClearDomainDefinitionAccess() {
        authorizationService.check(ClearDomainDefinitionAccessCheck)
    }

    fun checkCreateDomainTypeAccess() {
        authorizationService.check(CreateDomainTypeAccessCheck)
    }

    fun checkDeleteDomainTypeAccess() {
        authorizationService.check(CheckDeleteDomainTypeAccess)
    }

    fun checkUpdateDomainTypeAccess() {
        authorizationService.check(CheckUpdateDomainTypeAccess)
    }

    fun checkImportDomainDefinitionAccess() {
        authorizationService.check(ImportDomainDefinitionAccessCheck)
    }

    fun checkVerifyImportDomainDefinitionAccess() {
        authorizationService.check(AuthorizationFacadeCheckVerifyImportDomainDefinitionAccess)
    }

    fun checkGetDomainConfigurationTreeAccess(profileCode: String) {
        authorizationService.check(CheckGetDomainConfigurationTreeAccess(profileCode))
    }

    fun checkExportDomainConfigurationAccess(profileCode: String) {
        authorizationService.check(CheckExportDomainConfigurationAccess(profileCode))
    }

    fun checkImportDomainConfigurationAccess(profileCode: String) {
        authorizationService.check(ImportDomainConfigurationAccessCheck(profileCode))
    }

    fun checkVerifyImportDomainConfigurationAccess(profileCode: String) {
        authorizationService.check(AuthorizationFacadeCheckVerifyImportDomainConfigurationAccess(profileCode))
    }

    fun checkCreateDomainConfigurationElementHeaderAccess(profileCode: String) {
        authorizationService.check(CreateDomainConfigurationElementHeaderAccessCheck(profileCode))
    }

    fun checkCreateDomainConfigurationElementReferenceAccess(profileCode: String) {
        authorizationService.check(CreateDomainConfigurationElementReferenceAccessCheck(profileCode))
    }

    /**
     * The single path goes in as a one-element set because the lookup works on sets of paths; the
     * resolved ids and the profile then go to the clone check. Example: path "a/b" in profile P
     * becomes setOf("a/b"), and the check receives P with whatever ids the lookup returns for it.
     */
    fun checkCloneDomainConfigurationElementAccess(path: String, profileCode: String) {
        val ids = getDomainConfigurationElementIds(setOf(path), profileCode)

        authorizationService.check(CloneDomainConfigurationElementAccessCheck(profileCode, ids))
    }

    fun checkDeleteDomainConfigurationAccess(profileCode: String) {
        authorizationService.check(CheckDeleteDomainConfigurationAccess(profileCode))
    }

    /**
     * Same lookup-then-check order as clone: the id lookup runs even for a caller who would be
     * refused on profile rights alone, because the ids are needed to build the check object.
     */
    fun checkDeleteDomainConfigurationElementAccess(path: String, profileCode: String) {
        val ids = getDomainConfigurationElementIds(setOf(path), profileCode)

        authorizationService.check(CheckDeleteDomainConfigurationElementAccess(profileCode, ids))
    }

    fun checkUpdateDomainConfigurationElementHeaderAccess(path: String, profileCode: String) {
        val ids = getDomainConfigurationElementIds(setOf(path), profileCode)

        authorizationService.check(
            CheckUpdateDomainConfigurationElementHeaderAccess(
                profileCode,
                ids
            )
        )
    }

    fun checkUpdateDomainConfigurationElementAccess(path: String, profileCode: String) {
        val ids = getDomainConfigurationElementIds(setOf(path), profileCode)

        authorizationService.check(CheckUpdateDomainConfigurationElementAccess(profileCode, ids))
    }

    fun checkGetDomainConfigurationAttributeTreeAccess(profileCode: String) {
        authorizationService.check(CheckGetDomainConfigurationAttributeTreeAccess(profileCode))
    }

    fun checkGetDomainConfigurationCollectionDetailsAccess(profileCode: String) {
        authorizationService.check(CheckGetDomainConfigurationCollectionDetailsAccess(profileCode))
    }

    fun checkGetDomainConfigurationElementDetailsAccess(path: String, profileCode: String) {
        val ids = getDomainConfigurationElementIds(setOf(path), profileCode)

        authorizationService.check(CheckGetDomainConfigurationElementDetailsAccess(profileCode, ids))
    }

    fun checkGetDomainConfigurationReferableElementsAccess(profileCode: String) {
        authorizationService.check(CheckGetDomainConfigurationReferableElementsAccess(profileCode))
    }

    fun checkGetDomainConfigurationCopyableElementsAccess(profileCode: String) {
        authorizationService.check(CheckGetDomainConfigurationCopyableElementsAccess(profileCode))
    }

    /**
     * Runtime token checks take no arguments, so nothing about individual tokens reaches the
     * decision.
     */
    fun checkGetRuntimeTokensAccess() {
        authorizationService.check(RuntimeTokensAccessCheck)
    }

    fun checkDeleteRuntimeTokensAccess() {
        authorizationService.check(CheckDeleteRuntimeTokensAccess)
    }

    fun checkCreateRuntimeTokenAccess() {
        authorizationService.check(CheckCreateRuntimeTokenAccess)
    }

    fun checkGetContextTypesAccess() {
        authorizationService.check(CheckGetContextTypesAccess)
    }

    /**
     * Clearing context, importing it and changing context types are scoped by profile code, while
     * listing context types and exporting context take none.
     */
    fun checkClearContextAccess(profileCode: String) {
        authorizationService.check(ClearContextAccessCheck(profileCode))
    }

    fun checkCreateContextTypeAccess(profileCode: String) {
        authorizationService.check(CreateContextTypeAccessCheck(profileCode))
    }

    fun checkImportContextAccess(profileCode: String) {
        authorizationService.check(ImportContextAccessCheck(profileCode))
    }

    fun checkExportContextAccess() {
        authorizationService.check(CheckExportContextAccess)
    }

    fun checkUpdateContextTypeAccess(profileCode: String) {
        authorizationService.check(CheckUpdateContextTypeAccess(profileCode))
    }

    fun checkDeleteContextTypeAccess(profileCode: String) {
        authorizationService.check(CheckDeleteContextTypeAccess(profileCode))
    }

    /**
     * Tag administration checks take no arguments; assigning tags to particular elements is
     * checked separately by checkSetTagsAccess, which resolves the elements themselves.
     */
    fun checkGetTagsAccess() {
        authorizationService.check(TagsAccessCheck)
    }

    fun checkGetAvailableTagsAccess() {
        authorizationService.check(CheckGetAvailableTagsAccess)
    }

    fun checkCreateTagAccess() {
        authorizationService.check(CheckCreateTagAccess)
    }

    fun checkImportTagsAccess() {
        authorizationService.check(CheckImportTagsAccess)
    }

    fun checkExportTagsAccess() {
        authorizationService.check(CheckExportTagsAccess)
    }

    fun checkDeleteTagAccess() {
        authorizationService.check(CheckDeleteTagAccess)
    }

    fun checkUpdateTagAccess() {
        authorizationService.check(AuthorizationFacadeCheckUpdateTagAccess)
    }

    /**
     * The rule is built inline instead of using a prebuilt check. Inside the lambda `this` is an
     * AuthorizationService, which is what hasElementsAccessTagWriteRight requires as its first
     * argument. profileCode may be null here and matters only for the DOMAIN type, where null is
     * rejected.
     */
    fun checkSetTagsAccess(type: ElementType, codes: Set<String>, profileCode: String?) {
        authorizationService.check(
            {
                // All four conditions are joined by AND: any parametrization read right, the PAR_W
                // right, the studio modification right, and the tag-write condition built for the
                // listed elements. Kotlin evaluates arguments before calling AND, so the element
                // id lookup runs every time the lambda is evaluated, even for a caller lacking the
                // basic rights.
                AND(
                    AND(
                        AND(hasAnyParametrizationReadRight(), hasRight("PAR_W")),
                        hasStudioModificationRight()
                    ),
                    hasElementsAccessTagWriteRight(this, type, codes, profileCode)
                )
            }
        )
    }

    /**
     * Profile, user, grant and role administration below use argument-free checks; among them only
     * user deletion adds a precondition of its own.
     */
    fun checkGetProfilesAccess() {
        authorizationService.check(ProfilesAccessCheck)
    }

    fun checkCreateProfileAccess() {
        authorizationService.check(CreateProfileAccessCheck)
    }

    fun checkUpdateProfileAccess() {
        authorizationService.check(CheckUpdateProfileAccess)
    }

    fun checkDeleteProfileAccess() {
        authorizationService.check(CheckDeleteProfileAccess)
    }

    fun checkGetUsersAccess() {
        authorizationService.check(UsersAccessCheck)
    }

    fun checkGetUserAccess() {
        authorizationService.check(UserAccessCheck)
    }

    fun checkCreateUserAccess() {
        authorizationService.check(CheckCreateUserAccess)
    }

    fun checkUpdateUserAccess() {
        authorizationService.check(AuthorizationFacadeCheckUpdateUserAccess)
    }

    /**
     * Refuses deleting one's own account before any rights are looked at. If isOwner reports the
     * login as the caller, CannotDeleteYourselfException is thrown even for a user who holds every
     * right; otherwise the dedicated delete-user rights check decides.
     */
    fun checkDeleteUserAccess(login: String) {
        if (authorizationService.isOwner(login).authorized) {
            throw CannotDeleteYourselfException()
        }

        // Goes through the no-argument overload so both entry points apply the same rights rule,
        // which keeps the self-deletion test as the only extra step.
        checkDeleteUserAccess()
    }

    fun checkDeleteUserAccess() {
        authorizationService.check(CheckDeleteUserAccess)
    }

    fun checkChangeUserPasswordAccess() {
        authorizationService.check(ChangeUserPasswordAccessCheck)
    }

    fun checkImportUsersAccess() {
        authorizationService.check(CheckImportUsersAccess)
    }

    fun checkExportUsersAccess() {
        authorizationService.check(CheckExportUsersAccess)
    }

    fun checkGetUserLoginHistoryAccess() {
        authorizationService.check(UserLoginHistoryAccessCheck)
    }

    fun checkInvalidateAllCacheUsersAccess() {
        authorizationService.check(CheckInvalidateAllCacheUsersAccess)
    }

    fun checkInvalidateCacheUserAccess() {
        authorizationService.check(CheckInvalidateCacheUserAccess)
    }

    fun checkGetGrantsAccess() {
        authorizationService.check(CheckGetGrantsAccess)
    }

    fun checkCreateGrantAccess() {
        authorizationService.check(CreateGrantAccessCheck)
    }

    fun checkUpdateGrantAccess() {
        authorizationService.check(CheckUpdateGrantAccess)
    }

    fun checkDeleteGrantAccess() {
        authorizationService.check(CheckDeleteGrantAccess)
    }

    fun checkGetRolesAccess() {
        authorizationService.check(RolesAccessCheck)
    }

    fun checkCreateRoleAccess() {
        authorizationService.check(CreateRoleAccessCheck)
    }

    fun checkUpdateRoleAccess() {
        authorizationService.check(CheckUpdateRoleAccess)
    }

    fun checkDeleteRoleAccess() {
        authorizationService.check(CheckDeleteRoleAccess)
    }

    fun checkExportRolesAccess() {
        authorizationService.check(CheckExportRolesAccess)
    }

    fun checkImportRolesAccess() {
        authorizationService.check(CheckImportRolesAccess)
    }

    /**
     * Configuration parameters, snapshot import and releasing the snapshot import lock are guarded
     * only by argument-free checks.
     */
    fun checkGetConfigParamsAccess() {
        authorizationService.check(CheckGetConfigParamsAccess)
    }

    fun checkSaveConfigParamsAccess() {
        authorizationService.check(CheckSaveConfigParamsAccess)
    }

    fun checkImportSnapshotAccess() {
        authorizationService.check(CheckImportSnapshotAccess)
    }

    fun checkReleaseImportSnapshotLockAccess() {
        authorizationService.check(CheckReleaseImportSnapshotLockAccess)
    }

    /**
     * Test case and test case package checks receive no test case ids or codes from this facade.
     */
    fun checkGetTestCaseAccess() {
        authorizationService.check(TestCaseAccessCheck)
    }

    fun checkGetTestCasesAccess() {
        authorizationService.check(TestCasesAccessCheck)
    }

    fun checkExportTestCaseAccess() {
        authorizationService.check(CheckExportTestCaseAccess)
    }

    fun checkImportTestCaseAccess() {
        authorizationService.check(CheckImportTestCaseAccess)
    }

    fun checkDeleteTestCaseAccess() {
        authorizationService.check(CheckDeleteTestCaseAccess)
    }

    fun checkRunTestCaseAccess() {
        authorizationService.check(CheckRunTestCaseAccess)
    }

    fun checkUpdateTestCaseAccess() {
        authorizationService.check(AuthorizationFacadeCheckUpdateTestCaseAccess)
    }

    fun checkCreateTestCaseAccess() {
        authorizationService.check(CheckCreateTestCaseAccess)
    }

    fun checkLoadTestCaseArgumentsAccess() {
        authorizationService.check(CheckLoadTestCaseArgumentsAccess)
    }

    fun checkGetTestCasePackageAccess() {
        authorizationService.check(TestCasePackageAccessCheck)
    }

    fun checkGetTestCasePackagesAccess() {
        authorizationService.check(TestCasePackagesAccessCheck)
    }

    fun checkRunTestCasePackageAccess() {
        authorizationService.check(CheckRunTestCasePackageAccess)
    }

    fun checkCreateTestCasePackageAccess() {
        authorizationService.check(CheckCreateTestCasePackageAccess)
    }

    fun checkImportTestCasePackageAccess() {
        authorizationService.check(CheckImportTestCasePackageAccess)
    }

    fun checkExportTestCasePackageAccess() {
        authorizationService.check(CheckExportTestCasePackageAccess)
    }

    fun checkUpdateTestCasePackageAccess() {
        authorizationService.check(AuthorizationFacadeCheckUpdateTestCasePackageAccess)
    }

    fun checkDeleteTestCasePackageAccess() {
        authorizationService.check(CheckDeleteTestCasePackageAccess)
    }

    /**
     * Region, version, timeline and user-version checks below pass the profile code, so their
     * outcome can depend on the profile.
     */
    fun checkGetRegionsAccess(profileCode: String) {
        authorizationService.check(RegionsAccessCheck(profileCode))
    }

    fun checkGetRegionAccess(profileCode: String) {
        authorizationService.check(RegionAccessCheck(profileCode))
    }

    fun checkExportRegionAccess(profileCode: String) {
        authorizationService.check(CheckExportRegionAccess(profileCode))
    }

    fun checkImportRegionAccess(profileCode: String) {
        authorizationService.check(CheckImportRegionAccess(profileCode))
    }

    fun checkCreateRegionAccess(profileCode: String) {
        authorizationService.check(CreateRegionAccessCheck(profileCode))
    }

    fun checkUpdateRegionAccess(profileCode: String) {
        authorizationService.check(CheckUpdateRegionAccess(profileCode))
    }

    fun checkDeleteRegionAccess(profileCode: String) {
        authorizationService.check(CheckDeleteRegionAccess(profileCode))
    }

    /**
     * Same shape as checkSetTagsAccess but without the PAR_W right, so attaching to a region asks
     * for fewer base rights than setting tags. profileCode is non-null here, so the null guard in
     * the DOMAIN branch cannot fire on this path.
     */
    fun checkAttachToRegionAccess(type: ElementType, codes: Set<String>, profileCode: String) {
        authorizationService.check(
            {
                AND(
                    AND(
                        hasAnyParametrizationReadRight(),
                        hasStudioModificationRight()
                    ),
                    hasElementsAccessTagWriteRight(this, type, codes, profileCode)
                )
            }
        )
    }

    /**
     * Identical rule to checkAttachToRegionAccess; editing one without the other would make attach
     * and detach diverge.
     */
    fun checkDetachFromRegionAccess(type: ElementType, codes: Set<String>, profileCode: String) {
        authorizationService.check(
            {
                AND(
                    AND(
                        hasAnyParametrizationReadRight(),
                        hasStudioModificationRight()
                    ),
                    hasElementsAccessTagWriteRight(this, type, codes, profileCode)
                )
            }
        )
    }

    fun checkCloneVersionAccess(profileCode: String) {
        authorizationService.check(CloneVersionAccessCheck(profileCode))
    }

    fun checkDeleteVersionAccess(profileCode: String) {
        authorizationService.check(CheckDeleteVersionAccess(profileCode))
    }

    fun checkUpdateVersionAccess(profileCode: String) {
        authorizationService.check(AuthorizationFacadeCheckUpdateVersionAccess(profileCode))
    }

    fun checkAddTimelineAccess(profileCode: String) {
        authorizationService.check(AddTimelineAccessCheck(profileCode))
    }

    fun checkDeleteTimelineAccess(profileCode: String) {
        authorizationService.check(CheckDeleteTimelineAccess(profileCode))
    }

    fun checkGetUserVersionsAccess(profileCode: String) {
        authorizationService.check(UserVersionsAccessCheck(profileCode))
    }

    fun checkChangeUserVersionAccess(profileCode: String) {
        authorizationService.check(ChangeUserVersionAccessCheck(profileCode))
    }

    fun checkRestoreSystemVersionAccess(profileCode: String) {
        authorizationService.check(CheckRestoreSystemVersionAccess(profileCode))
    }

    /**
     * Decision table checks that take no code are not tied to specific tables. Those taking one or
     * more codes resolve ids first and give only the ids, not the profile code, to the check
     * object.
     */
    fun checkGetDecisionTableAccess() {
        authorizationService.check(CheckGetDecisionTableAccess)
    }

    fun checkGetDecisionTablesAccess() {
        authorizationService.check(CheckGetDecisionTablesAccess)
    }

    fun checkCompareWithExtractDecisionTablesAccess() {
        authorizationService.check(CompareWithExtractDecisionTablesAccessCheck)
    }

    fun checkCreateDecisionTableAccess() {
        authorizationService.check(CreateDecisionTableAccessCheck)
    }

    fun checkImportDecisionTablesAccess() {
        authorizationService.check(ImportDecisionTablesAccessCheck)
    }

    fun checkExtractDecisionTablesAccess() {
        authorizationService.check(CheckExtractDecisionTablesAccess)
    }

    fun checkExportDecisionTablesAccess() {
        authorizationService.check(CheckExportDecisionTablesAccess)
    }

    fun checkExportDecisionTableAccess() {
        authorizationService.check(CheckExportDecisionTableAccess)
    }

    /**
     * All codes are resolved in one lookup, and because they arrive as a Set, duplicates are
     * already collapsed. profileCode may be null and is passed to the lookup unchanged.
     */
    fun checkDeleteDecisionTablesAccess(codes: Set<String>, profileCode: String?) {
        val ids = getDecisionTableIds(codes, profileCode)

        authorizationService.check(CheckDeleteDecisionTablesAccess(ids))
    }

    /**
     * A single code goes in as a one-element set, so single-table and bulk operations share the
     * same id lookup.
     */
    fun checkOpenDecisionTableAccess(code: String, profileCode: String?) {
        val ids = getDecisionTableIds(setOf(code), profileCode)

        authorizationService.check(CheckOpenDecisionTableAccess(ids))
    }

    fun checkUpdateDecisionTableAccess(code: String, profileCode: String?) {
        val ids = getDecisionTableIds(setOf(code), profileCode)

        authorizationService.check(CheckUpdateDecisionTableAccess(ids))
    }

    fun checkRenameDecisionTableAccess(code: String, profileCode: String?) {
        val ids = getDecisionTableIds(setOf(code), profileCode)

        authorizationService.check(CheckRenameDecisionTableAccess(ids))
    }

    /**
     * History, historical-version, duplicate and matrix search or export checks take no code, so
     * no ids are resolved for them.
     */
    fun checkGetDecisionTableHistoryAccess() {
        authorizationService.check(CheckGetDecisionTableHistoryAccess)
    }

    fun checkGetHistoricalDecisionTableAccess() {
        authorizationService.check(CheckGetHistoricalDecisionTableAccess)
    }

    fun checkRestoreHistoricalDecisionTableAccess() {
        authorizationService.check(CheckRestoreHistoricalDecisionTableAccess)
    }

    fun checkExportHistoricalDecisionTableAccess() {
        authorizationService.check(CheckExportHistoricalDecisionTableAccess)
    }

    fun checkDuplicateDecisionTableAccess() {
        authorizationService.check(CheckDuplicateDecisionTableAccess)
    }

    fun checkSearchMatrixAccess() {
        authorizationService.check(CheckSearchMatrixAccess)
    }

    fun checkExportMatrixAccess() {
        authorizationService.check(CheckExportMatrixAccess)
    }

    /**
     * Matrix update and import resolve ids through the decision table lookup, so the matrix is
     * named here by a decision table code.
     */
    fun checkUpdateMatrixAccess(code: String, profileCode: String?) {
        val ids = getDecisionTableIds(setOf(code), profileCode)

        authorizationService.check(CheckUpdateMatrixAccess(ids))
    }

    fun checkImportMatrixAccess(code: String, profileCode: String?) {
        val ids = getDecisionTableIds(setOf(code), profileCode)

        authorizationService.check(CheckImportMatrixAccess(ids))
    }

    fun checkGetHistoricalMatrixAccess() {
        authorizationService.check(CheckGetHistoricalMatrixAccess)
    }

    fun checkExportHistoricalMatrixAccess() {
        authorizationService.check(CheckExportHistoricalMatrixAccess)
    }

    /**
     * Function checks mirror the decision table ones: update, rename and delete resolve function
     * ids through getFunctionIds, and the rest are argument-free.
     */
    fun checkGetFunctionsAccess() {
        authorizationService.check(CheckGetFunctionsAccess)
    }

    fun checkGetFunctionAccess() {
        authorizationService.check(CheckGetFunctionAccess)
    }

    fun checkCreateFunctionAccess() {
        authorizationService.check(CreateFunctionAccessCheck)
    }

    fun checkCompareWithExtractFunctionsAccess() {
        authorizationService.check(CompareWithExtractFunctionsAccessCheck)
    }

    fun checkExtractFunctionsAccess() {
        authorizationService.check(CheckExtractFunctionsAccess)
    }

    fun checkUpdateFunctionAccess(code: String, profileCode: String?) {
        val ids = getFunctionIds(setOf(code), profileCode)

        authorizationService.check(CheckUpdateFunctionAccess(ids))
    }

    fun checkRestoreHistoricalFunctionAccess() {
        authorizationService.check(CheckRestoreHistoricalFunctionAccess)
    }

    fun checkRenameFunctionAccess(code: String, profileCode: String?) {
        val ids = getFunctionIds(setOf(code), profileCode)

        authorizationService.check(CheckRenameFunctionAccess(ids))
    }

    fun checkDeleteFunctionsAccess(codes: Set<String>, profileCode: String?) {
        val ids = getFunctionIds(codes, profileCode)

        authorizationService.check(CheckDeleteFunctionsAccess(ids))
    }

    fun checkImportFunctionsAccess() {
        authorizationService.check(CheckImportFunctionsAccess)
    }

    fun checkExportFunctionsAccess() {
        authorizationService.check(CheckExportFunctionsAccess)
    }

    fun checkGetFunctionHistoryAccess() {
        authorizationService.check(CheckGetFunctionHistoryAccess)
    }

    fun checkGetHistoricalFunctionAccess() {
        authorizationService.check(CheckGetHistoricalFunctionAccess)
    }

    fun checkExportHistoricalFunctionAccess() {
        authorizationService.check(CheckExportHistoricalFunctionAccess)
    }

    fun checkValidateFunctionAccess() {
        authorizationService.check(AuthorizationFacadeCheckValidateFunctionAccess)
    }

    fun checkGetExternalSourceAccess() {
        authorizationService.check(CheckGetExternalSourceAccess)
    }

    /**
     * External source updates also resolve ids through the decision table lookup, passing the
     * caller's profile code along.
     */
    fun checkUpdateExternalSourceAccess(code: String, profileCode: String?) {
        val ids = getDecisionTableIds(setOf(code), profileCode)

        authorizationService.check(CheckUpdateExternalSourceAccess(ids))
    }

    /**
     * Null is passed as the profile code, so the decision table lookup receives no profile for
     * historical external sources.
     */
    fun checkGetHistoricalExternalSourceAccess(code: String) {
        val ids = getDecisionTableIds(setOf(code), null)

        authorizationService.check(CheckGetHistoricalExternalSourceAccess(ids))
    }

    /**
     * Running Groovy and using the profiler are guarded by argument-free checks.
     */
    fun checkRunGroovyAccess() {
        authorizationService.check(CheckRunGroovyAccess)
    }

    fun checkProfilerAccess() {
        authorizationService.check(CheckProfilerAccess)
    }

    /**
     * Wraps the raw int in WorkSessionId inside a GetWorkSessionOwnerEvent and returns whatever
     * the port's handle yields, which callers treat as the owner's user name. What happens for an
     * unknown id is decided by the port.
     */
    private fun getWorkSessionOwner(workSessionId: Int) = getWorkSessionOwnerPort.handle(
        GetWorkSessionOwnerEvent(
            id = WorkSessionId(
                value = workSessionId
            )
        )
    )

    /**
     * Runs the lookup inside Timer.log under the label "getDecisionTableIds" with the class
     * logger. The helper is built with the profile, `this` and the codes, then invoked once per
     * call, so this facade caches no ids between checks.
     */
    private fun getDecisionTableIds(codes: Set<String>, profileCode: String?) =
        Timer.log(logger, "getDecisionTableIds") {
            AuthorizationFacadeGetDecisionTableIds(profileCode, this, codes).invoke()
        }

    /**
     * Same timed, per-call pattern as getDecisionTableIds, using the function helper; two checks
     * on the same function in one request look its ids up twice.
     */
    private fun getFunctionIds(codes: Set<String>, profileCode: String?) =
        Timer.log(logger, "getFunctionIds") {
            AuthorizationFacadeGetFunctionIds(profileCode, this, codes).invoke()
        }

    /**
     * profileCode is nullable in the signature, but requireNotNull throws IllegalArgumentException
     * on null before the helper is built. Every caller in this class passes a non-null profile,
     * and the DOMAIN branch checks its own nullable input first.
     */
    private fun getDomainConfigurationElementIds(paths: Set<String>, profileCode: String?) =
        Timer.log(logger, "getDomainConfigurationElementIds") {
            AuthorizationFacadeGetDomainConfigurationElementIds(paths, this, requireNotNull(profileCode)).invoke()
        }

    /**
     * Collects the profile codes of a work session's elements for the publish check, timed under
     * its own label; the helper is built with the session id and `this`.
     */
    private fun getProfilesOfWorkSessionElements(workSessionId: Int) =
        Timer.log(logger, "getProfilesOfWorkSessionElements") {
            ProfilesOfWorkSessionElementsSupplier(workSessionId, this).invoke()
        }

    /**
     * Chooses the tag-write condition by element kind. The codes are resolved to ids with the
     * matching lookup, and the given service builds the condition from those ids. The result is an
     * AuthorizationService.Element, the type that AND combines in the tag and region rules.
     */
    private fun hasElementsAccessTagWriteRight(
        service: AuthorizationService,
        type: ElementType,
        codes: Set<String>, profileCode: String?
    ): AuthorizationService.Element {
        // The when has no else branch and is used as a value, so a new ElementType entry will not
        // compile until a branch is added here.
        return when (type) {
            // The function and decision table branches pass profileCode through even when it is
            // null, so their lookups receive null.
            ElementType.FUNCTION -> {
                val functionIds = getFunctionIds(codes, profileCode)

                service.hasFunctionsAccessTagWriteRight(functionIds)
            }

            ElementType.DECISION_TABLE -> {
                val tableIds = getDecisionTableIds(codes, profileCode)

                service.hasDecisionTablesAccessTagWriteRight(tableIds)
            }

            ElementType.DOMAIN -> {
                // Fails with IllegalArgumentException when no profile is given and lets the
                // compiler treat profileCode as non-null afterwards. Only checkSetTagsAccess can
                // bring a null profile into this branch.
                requireNotNull(profileCode)

                val ids = getDomainConfigurationElementIds(codes, profileCode)

                service.hasDomainConfigurationElementsAccessTagWriteRight(ids)
            }
        }
    }

    /**
     * A private companion, so one logger instance is shared by the class and used only by its
     * Timer.log calls.
     */
    private companion object {
        val logger: KLogger = KotlinLogging.logger {}
    }
}
