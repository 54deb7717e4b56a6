/*
 * Creates a function in three ordered steps: an access check, then business validation, then
 * handing a built event to the create port. Validation collects two inputs: the existence lookup
 * for the code in the profile, and the rights results for the cached write-access tags.
 * CreateFunctionValidator judges both, and any error is thrown as
 * FunctionBusinessValidationException. The event combines the command, the profile's automatic
 * default tag and the supported function types.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.function.SupportedFunctionTypeFacade
import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.CreateFunctionResult
import pl.dormezo.hyperon.studio.app.function.out.port.CreateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.CreateFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionPort
import pl.dormezo.hyperon.studio.app.function.usecases.validation.CreateFunctionValidator
import pl.dormezo.hyperon.studio.app.function.usecases.validation.FunctionBusinessValidationException
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightEvent
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult

class CreateFunctionUseCase(
    private val createFunctionPort: CreateFunctionPort,
    private val authorizationFacade: AuthorizationFacade,
    private val getProfilesPort: GetProfilesPort,
    private val getCachedFunctionAccessCategoriesPort: GetCachedFunctionAccessCategoriesPort,
    private val checkRightPort: CheckRightPort,
    private val supportedFunctionTypeFacade: SupportedFunctionTypeFacade,
    private val existFunctionPort: ExistFunctionPort
) : UseCase<CreateFunctionCommand, CreateFunctionResult> {

    override fun handle(input: CreateFunctionCommand): CreateFunctionResult {
        authorizationFacade.checkCreateFunctionAccess()

        validate(input)

        val event = createFunctionEvent(input)

        createFunctionPort.handle(event)
        // SUCCESS is the only value returned here; a failed validation surfaces as a thrown
        // exception rather than as a different result.
        return CreateFunctionResult.SUCCESS
    }

    private fun createFunctionEvent(input: CreateFunctionCommand): CreateFunctionEvent {
        return CreateFunctionEvent.from(
            input,
            getDefaultTagCode(input.profileCode),
            supportedFunctionTypeFacade.supportedTypes()
        )
    }

    private fun validate(input: CreateFunctionCommand) {
        val existEvent = ExistFunctionEvent(
            input.code,
            input.profileCode
        )
        // The existence lookup and the rights results are both gathered before the validator is
        // built, because it judges them together with the command.
        val possibleExistingCode = existFunctionPort.handle(existEvent)
        val checkedRights = getCheckedRights(input)
        val validator = CreateFunctionValidator(input, checkedRights, possibleExistingCode)
        val validationResult = validator.validate()
        if (validationResult.isError()) {
            throw FunctionBusinessValidationException(validationResult)
        }
    }

    /**
     * Yields null when the port has no cached access categories for the function code, so the
     * validator receives null rather than an empty list. Otherwise it yields one right-check
     * result per write-access tag, in tag order; for example, tags A and B give the results of
     * hasRight for A and then for B.
     */
    private fun getCheckedRights(input: CreateFunctionCommand): List<CheckRightResult>? =
        getCachedFunctionAccessCategoriesPort.handle(GetCachedFunctionAccessCategoriesEvent(input.code))
            ?.let {
                it.writeAccessControlTags
                    .asSequence()
                    .map { tag -> CheckRightEvent(tag) }
                    .map { request -> checkRightPort.hasRight(request) }
                    .toList()
            }

    /**
     * Takes the first profile whose code equals profileCode and whose default tag is flagged to be
     * added automatically. The == true test treats a missing tag or flag as false, and when no
     * profile matches, null goes into the event.
     */
    private fun getDefaultTagCode(profileCode: String?): String? = getProfilesPort.handle()
        .firstOrNull { profileContent ->
            profileContent.profile.code == profileCode && profileContent.defaultTag?.addAutomaticallyToNewFunctions == true
        }?.defaultTag?.value
}
