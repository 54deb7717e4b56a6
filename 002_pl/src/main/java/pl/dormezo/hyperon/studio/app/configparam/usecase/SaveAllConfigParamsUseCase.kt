/*
 * Saves a batch of config params in a fixed order: access check, conversion of the command into a
 * port event, validation of that event, then the write through the port.
 */
package pl.dormezo.hyperon.studio.app.configparam.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsCommand
import pl.dormezo.hyperon.studio.app.configparam.dto.SaveAllConfigParamsResult
import pl.dormezo.hyperon.studio.app.configparam.out.port.SaveAllConfigParamsEvent
import pl.dormezo.hyperon.studio.app.configparam.out.port.SaveAllConfigParamsPort
import pl.dormezo.hyperon.studio.app.configparam.usecase.validation.SaveAllConfigParamsValidator
import pl.dormezo.hyperon.studio.app.hdomain.usecases.validation.DomainBusinessValidationException
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class SaveAllConfigParamsUseCase(
    private val saveAllConfigParamsPort: SaveAllConfigParamsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<SaveAllConfigParamsCommand, SaveAllConfigParamsResult> {

    override fun handle(input: SaveAllConfigParamsCommand): SaveAllConfigParamsResult {
        authorizationFacade.checkSaveConfigParamsAccess()
        // Validation runs on the event rather than the command, so the rules see the same data the
        // port will receive.
        val saveAllConfigParamsEvent = SaveAllConfigParamsEvent.from(input)
        validate(saveAllConfigParamsEvent)
        saveAllConfigParamsPort.handle(saveAllConfigParamsEvent)
        // SUCCESS is the only value returned; every failure above leaves this method as an
        // exception instead.
        return SaveAllConfigParamsResult.SUCCESS
    }

    /**
     * Builds a new validator on each call and turns an error result into
     * DomainBusinessValidationException, so a batch with, say, a repeated area and paramCode pair
     * never reaches saveAllConfigParamsPort.
     */
    private fun validate(event: SaveAllConfigParamsEvent) {
        val validationResult = SaveAllConfigParamsValidator(event).validate()
        if (validationResult.isError()) {
            throw DomainBusinessValidationException(validationResult)
        }
    }
}
