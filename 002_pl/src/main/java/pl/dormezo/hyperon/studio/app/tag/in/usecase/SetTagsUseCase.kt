/*
 * Applies tags to elements identified by codes. Access is checked first for the element type,
 * codes and profile, then the command is validated. Only after both steps is the command converted
 * into a SetTagsEvent for SetTagsPort.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.ElementType
import pl.dormezo.hyperon.studio.app.tag.dto.SetTagsCommand
import pl.dormezo.hyperon.studio.app.tag.dto.SetTagsResult
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.validation.SetTagsValidator
import pl.dormezo.hyperon.studio.app.tag.out.port.SetTagsEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.SetTagsPort
import pl.dormezo.hyperon.studio.app.validation.BusinessValidationException

class SetTagsUseCase(
    private val setTagsPort: SetTagsPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<SetTagsCommand, SetTagsResult> {

    override fun handle(input: SetTagsCommand): SetTagsResult {
        // ElementType.valueOf looks up the command type's constant name, so both enums must share
        // names or an IllegalArgumentException is thrown.
        authorizationFacade.checkSetTagsAccess(
            ElementType.valueOf(input.type.name),
            input.codes,
            input.profileCode
        )

        validate(input)

        setTagsPort.handle(createEvent(input))

        return SetTagsResult.SUCCESS
    }

    private fun createEvent(input: SetTagsCommand) = SetTagsEvent(
        type = SetTagsEvent.Type.valueOf(input.type.name),
        codes = input.codes,
        tags = input.tags,
        setInAllVersions = input.setInAllVersions,
        profileCode = input.profileCode,
    )

    /**
     * Any validation error aborts the call with a BusinessValidationException that carries the
     * validation result, so the port is never reached.
     */
    private fun validate(command: SetTagsCommand) {
        SetTagsValidator(command)
            .validate()
            .run { if (isError()) throw BusinessValidationException(this) }
    }
}
