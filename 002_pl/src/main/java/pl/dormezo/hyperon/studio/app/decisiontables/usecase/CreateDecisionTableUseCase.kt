/*
 * Creates a decision table from a command, but only after an access check and business validation
 * both pass. The handler looks up the profile's default tag and maps the command's table with it.
 * It then builds a validation context from the profile's dictionaries, the master table when the
 * new table is an alias, whether the code already exists in any profile, and write-right checks
 * for the cached access categories. A validation error throws. Otherwise a create event, built
 * from the original command and the tag, goes to the create port.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.DecisionTableCommandMapper
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CreateDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CreateDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CreateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation.CreateDecisionTableValidationContext
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation.CreateDecisionTableValidator
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation.DecisionTableBusinessValidationException
import pl.dormezo.hyperon.studio.app.dictionary.DictionaryFacade
import pl.dormezo.hyperon.studio.app.dictionary.dto.GetDecisionTableDictionariesQuery
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightEvent
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

class CreateDecisionTableUseCase(
    private val createDecisionTablePort: CreateDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade,
    private val getProfilesPort: GetProfilesPort,
    private val existDecisionTablePort: ExistDecisionTablePort,
    private val getCachedDecisionTableAccessCategoriesPort: GetCachedDecisionTableAccessCategoriesPort,
    private val checkRightPort: CheckRightPort,
    private val getDecisionTablePort: GetDecisionTablePort,
    private val dictionaryFacade: DictionaryFacade
) : UseCase<CreateDecisionTableCommand, CreateDecisionTableResult> {

    /**
     * The order matters. The access check runs first, and the create port is reached only if
     * validation did not throw. The only value returned is SUCCESS, and any failure surfaces as an
     * exception.
     */
    override fun handle(input: CreateDecisionTableCommand): CreateDecisionTableResult {
        authorizationFacade.checkCreateDecisionTableAccess()
        // One tag lookup feeds both the mapped table that is validated and the create event, so
        // the two always carry the same tag code, or both carry null.
        val (decisionTable, defaultTagCode) = pairDecisionTableWithDefaultTag(input)
        validate(decisionTable, input.profileCode)
        // The event is built from the raw command, not from the mapped DecisionTable. The mapped
        // copy serves only validation.
        createDecisionTablePort.handle(createDecisionTableEvent(input, defaultTagCode))
        return CreateDecisionTableResult.SUCCESS
    }

    private fun createDecisionTableEvent(command: CreateDecisionTableCommand, defaultTagCode: String?): CreateDecisionTableEvent =
        CreateDecisionTableEvent.from(command, defaultTagCode)

    /**
     * Returns the tag beside the mapped table so the caller can reuse it without querying the
     * profiles a second time.
     */
    private fun pairDecisionTableWithDefaultTag(input: CreateDecisionTableCommand): Pair<DecisionTable, String?> {
        val defaultTagCode = getDefaultTagCode(input.profileCode)
        val decisionTable = DecisionTableCommandMapper.map(input.decisionTable, defaultTagCode)
        return Pair(decisionTable, defaultTagCode)
    }

    // Default tag of the profile, only when it is meant to be added automatically to new decision tables
    private fun getDefaultTagCode(profileCode: String): String? =
        getProfilesPort.handle().find { it.profile.code == profileCode && it.defaultTag?.addAutomaticallyToNewDecisionTables == true }?.defaultTag?.value

    /**
     * An error result aborts creation with a DecisionTableBusinessValidationException that carries
     * the whole result.
     */
    private fun validate(decisionTable: DecisionTable, profileCode: String) {
        val validationContext = createValidationContext(decisionTable, profileCode)
        val validator = CreateDecisionTableValidator(validationContext)
        val result = validator.validate()
        if (result.isError()) {
            throw DecisionTableBusinessValidationException(result)
        }
    }

    /**
     * Gives null when the port returns nothing for the code or there are no write categories.
     * Otherwise it gives one Boolean per write category, in order, from checkRightPort. For
     * example, two categories where the user holds only the first give [true, false].
     */
    private fun getCheckedRights(decisionTable: DecisionTable) =
        getCachedDecisionTableAccessCategoriesPort.handle(
            GetCachedDecisionTableAccessCategoriesEvent(
                decisionTable.code
            )
        )?.writeAccessControlCategories
            ?.asSequence()
            ?.map(::CheckRightEvent)
            ?.map(checkRightPort::hasRight)
            ?.toList()

    /**
     * The dictionaries are fetched for the given profile, while the existence check looks across
     * all profiles.
     */
    private fun createValidationContext(decisionTable: DecisionTable, profileCode: String): CreateDecisionTableValidationContext {
        val decisionTableDictionariesResult = dictionaryFacade.getDecisionTableDictionaries(GetDecisionTableDictionariesQuery(profileCode))
        val masterDecisionTable = masterDecisionTable(decisionTable, profileCode)
        val exist = existInAnyProfile(decisionTable)
        val checkedRights = getCheckedRights(decisionTable)
        return CreateDecisionTableValidationContext.from(decisionTable, decisionTableDictionariesResult, masterDecisionTable, exist, checkedRights)
    }

    private fun masterDecisionTable(decisionTable: DecisionTable, profileCode: String): DecisionTable? =
        when {
            // The master is fetched only for an alias that names one, and it is looked up in the
            // same profile as the new table. A non-alias, or an alias without a master name, gets
            // null.
            decisionTable.alias && decisionTable.masterName != null -> getDecisionTable(decisionTable.masterName!!, profileCode)
            else -> null
        }

    private fun getDecisionTable(code: String, profileCode: String): DecisionTable =
        getDecisionTablePort.handle(GetDecisionTableEvent(code, profileCode))

    /**
     * Only the code is passed, with no profile, so a table with the same code in any other profile
     * also counts as existing.
     */
    private fun existInAnyProfile(decisionTable: DecisionTable): Boolean =
        existDecisionTablePort.handle(ExistDecisionTableEvent(decisionTable.code))
}
