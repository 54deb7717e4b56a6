/*
 * Handles region creation as a pipeline over the command: access check, business validation,
 * conversion to CreateRegionEvent, then the port call. Each stage runs only if the previous one
 * returned, so a failed check or validation leaves the port untouched. Unlike the sibling use
 * cases it returns a new CreateRegionResult rather than a constant.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.CreateRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.CreateRegionEvent
import pl.dormezo.hyperon.studio.app.region.out.port.CreateRegionPort
import pl.dormezo.hyperon.studio.app.region.usecase.validation.CreateRegionValidator
import pl.dormezo.hyperon.studio.app.region.usecase.validation.RegionBusinessValidationException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateRegionUseCase(private val createRegionPort: CreateRegionPort,
                          private val authorizationFacade: AuthorizationFacade
) : UseCase<CreateRegionCommand, CreateRegionResult> {
  override fun handle(input: CreateRegionCommand): CreateRegionResult {
    // The let block returns the same command after the access check, so the chain continues with
    // the unchanged input.
    input.let {
      authorizationFacade.checkCreateRegionAccess(input.profileCode)
      it
    }.also(::validate)
      .let(CreateRegionEvent.Companion::from)
      .let(createRegionPort::handle)

    return CreateRegionResult()
  }

  /**
   * Builds a fresh CreateRegionValidator per command and throws RegionBusinessValidationException
   * carrying the whole validation result when it reports an error; otherwise it returns normally
   * and the chain proceeds to event creation.
   */
  private fun validate(command: CreateRegionCommand) {
    val validationResult = CreateRegionValidator(command).validate()
    if (validationResult.isError()) {
      throw RegionBusinessValidationException(validationResult)
    }
  }
}
