/*
 * Validates a function's code through the Sonar service wrapper and returns the findings. The
 * event is mapped to a DTO and a report is created from it. The report's messages are then
 * narrowed to function validation messages, and each one is converted into a result message
 * carrying its type, text and line number.
 */
package pl.dormezo.hyperon.studio.adapter.function

import pl.dormezo.hyperon.studio.adapter.core.sonar.SonarServiceWrapper
import pl.dormezo.hyperon.studio.app.function.dto.ValidateFunctionResult
import pl.dormezo.hyperon.studio.app.function.out.port.ValidateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ValidateFunctionPort
import pl.dormezo.mpp.mp.service.function.rhino.validator.ValidationMessage as FunctionValidationMessage
import pl.dormezo.mpp.mp.service.sonar.SonarReportResult

internal class ValidateFunctionAdapter(
    private val sonarServiceWrapper: SonarServiceWrapper,
) : ValidateFunctionPort {

    override fun handle(event: ValidateFunctionEvent): ValidateFunctionResult {
        val dto = FunctionDtoMapper.mapToDto(event)
        val result = sonarServiceWrapper.createFunctionReport(dto)
        return result.toValidateFunctionResult()
    }

    private fun SonarReportResult.toValidateFunctionResult(): ValidateFunctionResult {
        // Messages of any other kind in the report are dropped rather than converted.
        val messages = messages
            .filterIsInstance<FunctionValidationMessage>()
            .map { it.toMessage() }
        return ValidateFunctionResult(
            messages = messages,
        )
    }

    private fun FunctionValidationMessage.toMessage(): ValidateFunctionResult.Message {
        return ValidateFunctionResult.Message(
            type = ValidateFunctionResult.MessageType.valueOf(type.name),
            message = message,
            lineNumber = lineNumber,
        )
    }

}
